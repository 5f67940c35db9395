package co.belvirex.app.modules.dynamicfeatures

interface BarcodeScannerDataSourceInterface {
    /**
     * True when barcode scanning is available; the search bar then shows its scanner button.
     */
    val isEnabled: Boolean
}
