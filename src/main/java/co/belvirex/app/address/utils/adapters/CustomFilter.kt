/*
 * The filter behind the street autocomplete. performFiltering runs on the Filter's worker thread
 * and blocks on an HTTP request to the Places autocomplete endpoint. publishResults then runs on
 * the UI thread and replaces the adapter's googlePlaces.
 */
package co.belvirex.app.address.utils.adapters

import android.widget.Filter

import co.belvirex.app.R
import co.belvirex.app.address.models.googleplace.autocomplete.GooglePlace
import co.belvirex.app.address.models.googleplace.autocomplete.GooglePlacesResponse

import com.google.gson.Gson

import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/** Asks Google Places Autocomplete for address predictions of the typed text (on the filter thread) and hands them to the adapter. */
class CustomFilter(private val adapter: GoogleAutoCompleteAdapter) : Filter() {

    override fun performFiltering(constraint: CharSequence?): FilterResults {
        // Null or blank input skips the request and gives an empty list; a failed request (null)
        // also becomes empty.
        val places = constraint?.toString()?.takeIf { it.isNotBlank() }?.let(::fetchPlaces).orEmpty()
        return FilterResults().apply {
            values = places
            count = places.size
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        // Copies the results into a new ArrayList; anything that is not a list clears the
        // suggestions.
        adapter.googlePlaces = ArrayList(results?.values as? List<GooglePlace> ?: emptyList())
    }

    /**
     * A picked prediction puts its main text (the street) into the field, or an empty string when
     * it has none.
     */
    override fun convertResultToString(resultValue: Any?): CharSequence =
        (resultValue as? GooglePlace)?.address?.main ?: ""

    /**
     * Any failure, such as a bad URL, a network error or bad JSON, is caught by runCatching and
     * returns null.
     */
    private fun fetchPlaces(input: String): List<GooglePlace>? = runCatching {
        val url = HttpUrl.get(placesUrl).newBuilder("autocomplete/json")!!
            .addQueryParameter("input", input)
            .addQueryParameter("types", "address")
            .addQueryParameter("key", adapter.context.getString(R.string.google_places_api_key))
            .build()
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            Gson().fromJson(response.body()?.string(), GooglePlacesResponse::class.java)?.predictions
        }
    }.getOrNull()

    companion object {
        // A single OkHttpClient shared by every filter and created on the first request.
        private val client by lazy { OkHttpClient() }

        /** Places API base URL, ending with "/"; the system property belvirex.googlePlacesUrl overrides it. */
        var placesUrl: String = System.getProperty("belvirex.googlePlacesUrl") ?: "https://maps.googleapis.com/maps/api/place/"
    }
}
