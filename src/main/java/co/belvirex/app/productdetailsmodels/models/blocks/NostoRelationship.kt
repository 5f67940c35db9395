package co.belvirex.app.productdetailsmodels.models.blocks

/**
 * Kind of Nosto product recommendation.
 */
enum class NostoRelationship { RELATED, ALSO_BOUGHT }
