/*
 * Builds error text for display from a throwable, using the HTTP error payload's message when it
 * can be parsed.
 */
package errors;

import android.text.TextUtils;

import com.ixdelin.mobile.module.common.models.ErrorBody;

import org.json.JSONObject;

import retrofit2.HttpException;

public class ErrorMessages {

    public static String getErrorMessage(Throwable t) {
        ErrorBody eb = getErrorBody(t);
        // Example: a payload whose errorMessage is "x" gives "出错了:x"; a null body or an empty
        // message gives the fixed "出错了！".
        if (eb != null && !TextUtils.isEmpty(eb.getErrorMessage())) {
            eb.getErrorCode();
            return "出错了:" + eb.getErrorMessage();
        }
        return "出错了！";
    }

    public static ErrorBody getErrorBody(Throwable t) {
        if (t instanceof HttpException) {
            HttpException exception = (HttpException) t;
            // Parses the same way as ErrorBodyParser, but any failure here returns null instead of
            // a fallback body.
            try {
                String body = exception.response().errorBody().string();
                JSONObject jsonObject = new JSONObject(body);
                ErrorBody errorBody = new ErrorBody();
                errorBody.setErrorCode(jsonObject.optInt("errorCode"));
                errorBody.setErrorMessage(jsonObject.optString("errorMessage"));
                errorBody.setRequestId(jsonObject.optString("requestId"));
                if (TextUtils.isEmpty(errorBody.getErrorMessage())) {
                    errorBody.setErrorMessage(body);
                }
                return errorBody;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            // Non-HTTP throwables go to ErrorBodyParser, which prints them and returns null.
            return ErrorBodyParser.parseErrorBody(t);
        }
    }
}
