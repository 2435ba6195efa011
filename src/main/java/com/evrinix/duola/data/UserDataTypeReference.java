/*
 * Lets fastjson parse the cached account JSON into a TUserData.
 */
package com.evrinix.duola.data;

import com.alibaba.fastjson.TypeReference;
import com.evrinix.bean.TUserData;

/**
 * fastjson 反序列化 TypeReference 子类 UserDataTypeReference
 */
final class UserDataTypeReference extends TypeReference<TUserData>{

	private UserCenterManager owner;

}
