/*
 * Handles the reply to BirthdayApi.migrate, which is started on the reauth code. It branches on
 * the "status" value. "pending" schedules StatusPollTask after two seconds. "success" calls
 * fetchToken to read or refresh the token. "fail", or a transport exception, reports an error and
 * clears manager.requesting.
 */
package app.buddies;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.utils.StringUtils;

import callback.ApiCallback;

class TokenStatusHandler implements ApiCallback<BaseResp> {
    final TokenRequestHandler requestHandler;

    TokenStatusHandler(TokenRequestHandler requestHandler) {
        this.requestHandler = requestHandler;
    }

    @Override
    public void onComplete(int statusCode, BaseResp baseResp) {
        String status = baseResp.getValue("status");
        if (StringUtils.isNotBlank(status) && status.equals("pending")) {
            // still pending: fetch the token again after two seconds
            this.requestHandler.manager.handler.postDelayed(new StatusPollTask(this), 2_000);
        } else if (StringUtils.isNotBlank(status) && status.equals("success")) {
            // showProgress is false because the listener already received onPre on the first
            // attempt.
            this.requestHandler.manager.fetchToken(this.requestHandler.listener, false);
        } else if (StringUtils.isNotBlank(status) && status.equals("fail")) {
            if (this.requestHandler.listener != null) {
                this.requestHandler.listener.onError(new BirthdayPlusException("失败"));
            }
            this.requestHandler.manager.requesting = false;
        }
    }

    @Override
    public void onException(BirthdayPlusException exception) {
        if (this.requestHandler.listener != null) {
            this.requestHandler.listener.onError(exception);
        }
        this.requestHandler.manager.requesting = false;
    }

    @Override
    public void onPreExecute() {

    }
}
