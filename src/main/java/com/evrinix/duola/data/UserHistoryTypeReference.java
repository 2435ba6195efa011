/*
 * Lets fastjson parse the cached login history JSON into TUserHistoryData.
 */
package com.evrinix.duola.data;

import com.alibaba.fastjson.TypeReference;
import com.evrinix.bean.TUserHistoryData;

/**
 * 用户历史数据 TypeReference
 */
final class UserHistoryTypeReference extends TypeReference<TUserHistoryData>{

	private UserCenterManager owner;

}
