package co.belvirex.app.models.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A generic response class that can contain any type of result
 */
data class GenericResponse<T>(
    @Expose
    @SerializedName("result")
    val result: T
)
