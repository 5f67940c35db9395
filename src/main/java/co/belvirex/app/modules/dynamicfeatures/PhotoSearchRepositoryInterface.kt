package co.belvirex.app.modules.dynamicfeatures

interface PhotoSearchRepositoryInterface {
    /**
     * True when the store has photo search; the search bar then shows its camera button.
     */
    val isEnabled: Boolean
}
