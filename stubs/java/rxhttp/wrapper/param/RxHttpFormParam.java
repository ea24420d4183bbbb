// Replacement for RxHttp (not served): a form POST.
package rxhttp.wrapper.param;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class RxHttpFormParam extends RxHttp<RxHttpFormParam> {
    RxHttpFormParam(String url) {
        super(url);
    }

    @Override
    protected RequestBody body() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            form.add(param.getKey(), String.valueOf(param.getValue()));
        }
        return form.build();
    }
}
