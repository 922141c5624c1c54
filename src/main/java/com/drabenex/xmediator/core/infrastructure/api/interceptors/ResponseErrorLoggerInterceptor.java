/*
 * Logs the body of every unsuccessful HTTP response and still hands the caller a readable
 * response. Successful responses pass through untouched. For a failure, the body is read fully
 * into a string and a new response is built around a copy of those bytes. The JSON fields of that
 * text are then logged, and any logging exception is swallowed so it cannot change the returned
 * response.
 */
package com.drabenex.xmediator.core.infrastructure.api.interceptors;

import com.drabenex.xmediator.core.utils.HelperMethodsKt;
import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseErrorLoggerInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Response response = chain.proceed(chain.request());
        Response result;
        // isSuccessful covers codes 200 through 299, so any other code, such as 404 or 500, takes
        // the logging path.
        if (response.isSuccessful()) {
            result = response;
        } else {
            int code = response.code();
            ResponseBody originalBody = response.body();
            ResponseBody bodyToRead = response.body();
            String bodyText;
            if (bodyToRead != null) {
                // string() reads and closes the body, so the original can no longer be read
                // further down the chain.
                bodyText = bodyToRead.string();
            } else {
                bodyText = null;
            }

            // The body can be read only once, so the response gets a copy of it
            Response.Builder builder = response.newBuilder();
            if (originalBody != null && bodyText != null) {
                MediaType contentType = originalBody.contentType();
                ResponseBody.Companion companion = ResponseBody.Companion;
                Charset charset = Charsets.UTF_8;
                // The copy is encoded as UTF-8 and keeps the original content type.
                byte[] bytes = bodyText.getBytes(charset);
                Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
                builder.body(companion.create(contentType, bytes));
            }

            // When the response had no body, the rebuilt response keeps that absent body;
            // otherwise it carries the copy.
            result = builder.build();

            try {
                this.logErrorResponse(code, bodyText);
            } catch (Exception e) {
                // Logging errors are ignored
            }

            if (originalBody != null) {
                // Closes the original body, which has already been read; the returned response
                // holds only the copy.
                originalBody.close();
            }
        }

        return result;
    }

    /**
     * Formats a JSON object body as "Error: [key=value,...]". For example, {"code":5,"msg":"x"}
     * gives "Error: [code=5,msg=x,]" with a trailing comma, and key order follows json.keys(). A
     * body that is not a JSON object logs "no data", and a null body logs nothing.
     */
    private final void logErrorResponse(int responseCode, String body) {
        if (body != null) {
            Category.Companion category;
            String jsonToLog;
            try {
                StringBuilder builder = new StringBuilder();
                JSONObject json = new JSONObject(body);
                builder.append("Error: [");
                Iterator<String> keys = json.keys();
                Intrinsics.checkNotNullExpressionValue(keys, "json.keys()");

                while (keys.hasNext()) {
                    String key = keys.next();
                    builder.append(key + "=" + json.get(key));
                    builder.append(",");
                }

                jsonToLog = builder.append("]").toString();
                Intrinsics.checkNotNullExpressionValue(jsonToLog, "StringBuilder().apply(builderAction).toString()");
            } catch (JSONException e) {
                jsonToLog = "no data";
            }
            category = Category.Companion;
            XMediatorLogger.INSTANCE.info_brL6HTI(HelperMethodsKt.getApiRequest(category), new ResponseErrorLogMessage(responseCode, jsonToLog));
        }
    }
}
