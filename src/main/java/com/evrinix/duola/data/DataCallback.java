package com.evrinix.duola.data;

import com.evrinix.bean.BaseResponse;

/**
  * @ClassName: DataCallback
  * @Description: 监听者基类
  */
public abstract class DataCallback
{
    /**
      * 功能描述：请求成功
      * @param rsp
      */
    public void onResponse(BaseResponse rsp)
    {
    }

    /**
      * 功能描述：请求失败
      */
    public void onFailure()
    {
    }
}
