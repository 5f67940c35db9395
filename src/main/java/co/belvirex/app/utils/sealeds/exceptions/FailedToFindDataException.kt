package co.belvirex.app.utils.sealeds.exceptions

/**
 * "Not found" errors of the data layer.
 */
sealed class FailedToFindDataException : Exception() {
    class FailedToFindCollectionException : FailedToFindDataException()
    class FailedToFindProductException : FailedToFindDataException()
}
