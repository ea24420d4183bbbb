// Replacement for RxHttp (not served): a POST whose body is its parameters as one JSON object.
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RxHttpJsonParam extends RxHttp<RxHttpJsonParam> {
    RxHttpJsonParam(String url) {
        super(url);
    }

    @Override
    protected RequestBody body() {
        return RequestBody.create(new Gson().toJson(params), MediaType.get("application/json; charset=utf-8"));
    }
}
