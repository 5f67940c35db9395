package co.belvirex.datamodel.models.sort

/**
 * An Algolia index (the main one or a sorted replica).
 */
class AlgoliaSortOption(title: String, val indexName: String) : BaseSortOption(title)
