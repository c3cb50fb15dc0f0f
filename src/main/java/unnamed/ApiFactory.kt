/*
 * Builds a Retrofit client for one of two servers, taking the base URL from a string resource
 * chosen by the server number, with Gson turning JSON into the response types. ExamApi's suspend
 * calls must run inside a coroutine: one GET fetches a page of questions and one POST sends
 * feedback.
 */
package unnamed

import com.zaldanor.driver.ydjkzk.R
import com.zaldanor.driver.ydjkzk.common.MyApplication
import com.zaldanor.driver.ydjkzk.feature.jkst.bean.DriverExamResponse
import com.zaldanor.driver.ydjkzk.network.bean.FeedbackBean
import com.zaldanor.driver.ydjkzk.network.bean.FeedbackResponse
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ExamApi {
    @GET("query")
    suspend fun getDriverExamList(
        @Query("key") key: String,
        @Query("subject") subject: String,
        @Query("examType") examType: String,
        @Query("page_size") page_size: String,
        @Query("page_number") page_number: String,
        @Query("method") method: String,
        @Query("chapter") chapter: String
    ): DriverExamResponse

    @POST("feedback")
    suspend fun submitFeedback(@Body feedback: FeedbackBean): FeedbackResponse
}

/** server 1 is the app's feedback server, 2 the question bank; both addresses are settings. */
class ApiFactory(private val server: Int) {
    /**
     * A new Retrofit instance is built on every call, and any server value other than 2 gets the
     * app server. Retrofit requires the base URL to end with a slash.
     */
    fun createExamApi(): ExamApi {
        val baseUrl = MyApplication.mContext.getString(
            if (server == 2) R.string.question_bank_base_url else R.string.app_server_base_url
        )
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ExamApi::class.java)
    }
}
