package co.belvirex.commonui.pokos
