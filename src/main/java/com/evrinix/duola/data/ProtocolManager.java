/*
 * Builds and parses the Base64-wrapped Jce packets exchanged with the gate server, and applies
 * successful replies to UserCenterManager. buildRequest fills the client header from app, device
 * and token data, stamps a per-cmd sequence number, nests the Base64 of the caller's Jce body and
 * encodes the packet. parseResponse decodes a server packet and checks its sequence number against
 * the last one issued for that cmd. It then dispatches the nested body by cmd. The sequenceIds map
 * is the state the two share, so a reply passes only when no newer request of the same cmd has
 * been built since.
 */
package com.evrinix.duola.data;

import android.annotation.SuppressLint;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceStruct;
import com.evrinix.duola.cotrol.DuolaController;
import com.evrinix.duola.utils.AppConfig;
import com.evrinix.duola.utils.Base64Coder;
import com.evrinix.duola.utils.DeviceUtils;
import com.evrinix.duola.utils.Logger;
import com.evrinix.zxsdk.jce.ZXSDK.TLoginParamOut;
import com.evrinix.zxsdk.jce.ZXSDK.TQueryBalanceParamOut;
import com.evrinix.zxsdk.jce.ZXSDK.TQueryPayHistoryParamOut;
import com.evrinix.zxsdk.jce.ZXSDK.ZXSDKProtocol;

import java.util.HashMap;
import java.util.Map;

public final class ProtocolManager
{
	private static final String logTag = "duola_protocal";
	private static ProtocolManager instance = null;

	private static final int bufferSize = 1024 * 10;

	private Map<Integer, Integer> sequenceIds;

	/**
	 * Later calls return the same instance, so sequence numbers keep counting across requests.
	 */
	public static ProtocolManager getInstance()
	{
		if (instance == null)
		{
			instance = new ProtocolManager();
		}
		return instance;
	}

	public ProtocolManager()
	{
		init();
	}

	@SuppressLint("UseSparseArrays")
	private void init()
	{
		sequenceIds = new HashMap<Integer, Integer>();
		sequenceIds.clear();
	}

	/**
	 * 获得下一个请求的请求id
	 * @param cmd 协议号
	 * @return 请求id
	 */
	@SuppressLint("UseValueOf")
	private int nextSequenceId(int cmd)
	{
		// Numbering starts at 1 for each cmd. The first login (cmd 1) gets 1 and the next gets 2,
		// while the first cmd 6 request separately gets 1.
		int requestID = 1;
		// 根据cmd获得上一个请求的requestId，自增后作为新的requestId
		if (sequenceIds.containsKey(cmd))
		{
			int existingSequenceId = sequenceIds.get(cmd);
			requestID = existingSequenceId + 1;
			sequenceIds.put(cmd, new Integer(requestID));
		}
		else
		{
			// 初始化
			sequenceIds.put(cmd, new Integer(requestID));
		}

		return requestID;
	}

	/**
	 * @description 校验请求/返回的id信息
	 * @param cmd 请求cmd
	 * @param seqNum 返回信息中的requestId
	 * @return 校验结果
	 */
	private boolean checkSequenceId(int cmd, int seqNum)
	{
		boolean bRet = false;
		// 请求已形成映射，请求/返回的requestId匹配
		if (sequenceIds.containsKey(cmd))
		{
			// The Integer is unboxed for a numeric comparison. Only the latest id matches: after
			// login requests 1 and 2 are built, a reply carrying 1 fails.
			if (sequenceIds.get(cmd) == seqNum)
			{
				bRet = true;
			}
		}

		return bRet;
	}

	public final String buildRequest(int cmd, JceStruct inObject)
	{
		// 新建Jce对象
		ZXSDKProtocol protocal = new ZXSDKProtocol();

		// 封装请求包头部分
		protocal.client.sdkAppId = AppConfig.getAppId();
		protocal.client.gameAppId = DuolaController.getInstance().getSdkInfo().getAppId();
		protocal.client.deviceId = DeviceUtils.getDeviceId(DuolaController.getInstance().getContext());
		protocal.client.kind = 0x01;
		// This per-cmd sequence number comes back in server.sequenceId and is checked in parseResponse.
		protocal.client.sequenceId = nextSequenceId(cmd);
		// Seconds since the epoch, truncated to int.
		protocal.client.timestamp = (int)(System.currentTimeMillis() / 1000);

		// 封装请求体
		protocal.client.nested.header.cmdId = cmd;
		// The body is serialized, Base64 encoded and carried as a string. Replies carry their body
		// the same way, and the handle methods below decode it.
		protocal.client.nested.name = String.copyValueOf(Base64Coder.encode(inObject.toByteArray()));

		// 封装协议包其他信息
		protocal.client.flag = 1;
		protocal.client.requestId = 1;
		protocal.client.intC = 1;
		protocal.client.strC = "1";
		protocal.client.accessToken = DuolaController.getInstance().getAccessToken();

		// 使用jce编码
		byte[] outData = new byte[bufferSize];
		protocal.client.encode(outData);

		// 协议包内容在这里获得
		return String.copyValueOf(Base64Coder.encode(outData));
	}

	public final int parseResponse(String sData)
	{
		// Stays 0 only when the sequence check passes and the server reports resultId 0.
		int nResult = 0;
		ZXSDKProtocol protocal = new ZXSDKProtocol();
		byte[] tmp = Base64Coder.decode(sData);

		protocal.server.decode(tmp, tmp.length);
		int nCmd = protocal.server.nested.header.cmdId;


		if (!checkSequenceId(nCmd, protocal.server.sequenceId)) // 校验返回数据包
		{
			Logger.forTag(logTag).error("enter here | parseResonse | checkRequestValide false | iMsgSeq = " + protocal.server.sequenceId);
			nResult = -99;
		}
		else if (0 != protocal.server.resultId)
		{
			Logger.forTag(logTag).error("enter here | parseResonse fail | protocal.server.shResultId = " + protocal.server.resultId);
			nResult = protocal.server.resultId;
		}
		else
		{
			Logger.forTag(logTag).info("enter here parseResonse success | cmd = " + nCmd);

			// cmd 1 and cmd 2 share login handling, and cmd 3 only marks the user center
			// initialized. A cmd without a case still returns 0, with nothing applied.
			switch (nCmd)
			{
				case 1:
				case 2:
				{
					String sOutParam = protocal.server.nested.name;
					handleLogin(sOutParam);
					break;
				}
				case 3:
				{
					handleLogout();
					break;
				}
				case 6:
				{
					String sOutParam = protocal.server.nested.name;
					handleBalance(sOutParam);
					break;
				}
				case 12:
				{
					String sOutParam = protocal.server.nested.name;
					handlePayHistory(sOutParam);
					break;
				}
				default:
					break;

			}
		}

		return nResult;
	}


	private static void handleLogin(String sOutParam)
	{
		TLoginParamOut out = new TLoginParamOut();
		out.readFrom(new JceInputStream(Base64Coder.decode(sOutParam)));
		UserCenterManager.getInstance().onLoginSucceeded(out);
	}

	private static void handleLogout()
	{
		UserCenterManager.getInstance().markInitialized();
	}

	private static void handleBalance(String sOutParam)
	{
		TQueryBalanceParamOut out = new TQueryBalanceParamOut();
		out.readFrom(new JceInputStream(Base64Coder.decode(sOutParam)));
		UserCenterManager.getInstance().setBalance(out.iBalance);
	}

	private static void handlePayHistory(String sOutParam)
	{
		TQueryPayHistoryParamOut out = new TQueryPayHistoryParamOut();
		out.readFrom(new JceInputStream(Base64Coder.decode(sOutParam)));
		UserCenterManager.getInstance().setPayHistory(out.vPayHistory);
	}
}
