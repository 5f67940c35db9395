package co.belvirex.app.models.ugc

/**
 * A user-generated-content image of the Yotpo UGC album.
 */
class UGCImage
