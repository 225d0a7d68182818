/*
 * Rebuilds an OkHttp Request as a one-line cURL command (method, then headers, then body, then the
 * quoted URL) and writes it to the network log between a header line naming the URL and a footer
 * line. Exceptions raised while building it are printed and swallowed rather than thrown to the
 * caller.
 */
package app.util;

import java.nio.charset.Charset;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

public class CurlLogger {
    private static final Charset utf8Charset = Charset.forName("UTF-8");

    /**
     * 将网络请求的cURL命令打印到log中便于调试
     */
    public void logCurlCommand(Request request) {
        try {
            final String urlString = request.url().toString();
            String curlCmd = "curl -X " + request.method();

            boolean gzipEncoded = false;
            final Headers headers = request.headers();
            // Walking the headers by index keeps repeated header names as separate -H options, in
            // request order.
            for (int i = 0, count = headers.size(); i < count; i++) {
                final String name = headers.name(i);
                final String value = headers.value(i);
                if ("Accept-Encoding".equalsIgnoreCase(name)
                        && "gzip".equalsIgnoreCase(value)) {
                    gzipEncoded = true;
                }
                curlCmd += " -H \"" + name + ": " + value + "\"";
            }

            RequestBody requestBody = request.body();
            if (requestBody != null) {
                Buffer buffer = new Buffer();
                // The body is written into its own okio Buffer so that its bytes can be decoded
                // here.
                requestBody.writeTo(buffer);

                Charset charset = utf8Charset;
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    // A content type without a charset parameter yields the UTF-8 default.
                    charset = contentType.charset(utf8Charset);
                }
                String bodyData = buffer.readString(charset);
                // Newlines become the two characters backslash and n, so the command stays on one
                // log line.
                bodyData = bodyData.replace("\n", "\\n");
                curlCmd += " --data-binary '" + bodyData + "'";
            }

            curlCmd += (gzipEncoded ? "  " : " ") + "'" + urlString + "'";

            MessageUtil.logNet("╭--- cURL (" + request.url() + ")");
            MessageUtil.logNet(curlCmd);
            MessageUtil.logNet("╰--- (copy and paste the above line to a terminal)");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
