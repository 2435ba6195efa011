/*
 * Sends protocol requests to the gate server as HTTPS POSTs and turns each reply, or a network
 * failure, into a BaseResponse that is broadcast to the registered listeners. The reply bytes
 * become a UTF-8 string. ProtocolManager decodes and checks that string to give a result code. The
 * code, the request's HTTP key and the cmd set through setCmd are packed together and passed to
 * OnlineDataManager.notifyCallbacks. setCmd should be called before the request runs, because both
 * the loading text and the reported cmd read it.
 */
package com.evrinix.duola.data;

import android.content.Context;

import com.evrinix.bean.BaseResponse;
import com.evrinix.duola.cotrol.DuolaController;
import com.evrinix.duola.gamesdk.common.StatusCodes;
import com.evrinix.duola.utils.BaseRequest;
import com.evrinix.duola.utils.DuolaUtils;
import com.evrinix.duola.utils.LoadCallback;
import com.evrinix.duola.utils.ResourceUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
  * @ClassName: GateRequest
  * @Description: 请求登录服务器的http connection
  */
public final class GateRequest extends BaseRequest implements LoadCallback
{
    private int cmd;
    private Context mContext;

    public GateRequest(Context context)
    {
        super(context);
        mContext = context;
    }

    public final void setCmd(int cmd)
    {
        this.cmd = cmd;
    }

    @Override
    protected final String getMethod()
    {
        return "POST";
    }

    @Override
    public final String getUrl()
    {
       return "https://" + "%HOSTURL%" + "/GateServer";
    }

    @Override
    protected final String getProtocol()
    {
        return "https";
    }

    @Override
    public final void onLoaded(Object result)
    {
        // The cast expects a String, which is what parseResponse and convertResult in this class
        // produce from the reply bytes.
        handleResponse((String) result);
    }

    /**
     * 处理请求返回结果
     */
    private void handleResponse(String response)
    {
        // iRet is 0 on success and -99 when the reply's sequence id differs from the last one
        // built for its cmd. In any other case it is the server's own result code.
        int iRet = ProtocolManager.getInstance().parseResponse(response);
        OnlineDataManager onlineDataManager = DuolaController.getInstance().getDataStore();
        BaseResponse requestResult = new BaseResponse();
		requestResult.setmHttpKey(getHttpKey());
        requestResult.setResponseRetCode(iRet);
		requestResult.setResponseMsg("");
		requestResult.setCmd(cmd);
        onlineDataManager.notifyCallbacks(requestResult);
    }

    @Override
    public final void onFailed()
    {
        OnlineDataManager onlineDataManager = DuolaController.getInstance().getDataStore();
        BaseResponse requestResult = new BaseResponse();
		requestResult.setmHttpKey(getHttpKey());
		// A network failure reaches listeners in the same shape as a reply, so they can tell the
		// two apart only by this result code.
		requestResult.setResponseRetCode(StatusCodes.RESULTCODE_NET_ERROR);
		requestResult.setResponseMsg("");
		requestResult.setCmd(cmd);
        onlineDataManager.notifyCallbacks(requestResult);
    }

    private Map<String, String> convertParams(HashMap<String, String> params)
    {
        return super.addAppId(params);
    }

    private static String identity(String response)
    {
        return response;
    }

    private static String bytesToString(byte[] data)
    {
		// If the UTF-8 charset is unsupported, the stack trace is printed and null is returned.
		String str = null;
        try {
			str = new String(data, "utf8"); 
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        return str;
    }

    @Override
    public final String getProgressMessage()
    {
        // cmd 2 shows the register tip. Any other value shows the login tip, including the default
        // 0 when setCmd was never called.
        if (cmd == 2)
        {
            return DuolaUtils.getResString(ResourceUtil.getResourceId(mContext, "string", "duola_register_loading_tips"));
        }
        else
        {
            return DuolaUtils.getResString(ResourceUtil.getResourceId(mContext, "string", "duola_login_loading_tips"));
        }
    }

    @Override
    public final String getToastMessage()
    {
        return "";
    }

    @Override
    public final Object parseResponse(byte[] data)
    {
        return bytesToString(data);
    }

    @Override
    public final Object convertResult(Object result)
    {
        return identity((String) result);
    }

    @Override
    public final Map addAppId(Object params)
    {
        return convertParams((HashMap) params);
    }
}
