/*
 * Turns a Retrofit HTTP failure into an ErrorBody read from the JSON error payload, falling back
 * to the raw text or the exception message.
 */
package errors;

import android.text.TextUtils;

import com.ixdelin.mobile.module.common.models.ErrorBody;

import org.json.JSONObject;

import retrofit2.HttpException;

public class ErrorBodyParser {

    public static ErrorBody parseErrorBody(Throwable t) {
        if (t instanceof HttpException) {
            HttpException exception = (HttpException) t;
            // Declared outside the try so the catch can reuse any text already read.
            String body = null;
            try {
                body = exception.response().errorBody().string();
                JSONObject jsonObject = new JSONObject(body);
                ErrorBody errorBody = new ErrorBody();
                errorBody.setErrorCode(jsonObject.optInt("errorCode"));
                errorBody.setErrorMessage(jsonObject.optString("errorMessage"));
                errorBody.setRequestId(jsonObject.optString("requestId"));
                // A missing errorMessage comes back as empty from optString, so the raw body
                // replaces it.
                if (TextUtils.isEmpty(errorBody.getErrorMessage())) {
                    errorBody.setErrorMessage(body);
                }
                return errorBody;
            } catch (Exception e) {
                e.printStackTrace();
                ErrorBody errorBody = new ErrorBody();
                // Example: a plain-text body fails JSON parsing and becomes the message; an unread
                // body falls back to the exception message.
                errorBody.setErrorMessage(TextUtils.isEmpty(body) ? exception.message() : body);
                return errorBody;
            }
        } else {
            // Other throwables are only printed, and null is returned.
            t.printStackTrace();
        }
        return null;
    }
}
