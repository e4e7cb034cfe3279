/*
 * Generic response envelope: a payload of any type T plus an error code, an error message and a
 * success flag.
 */
package com.dorbero.exgs.Data.Bean;

import java.io.Serializable;

/**
 * Serializing an instance only succeeds if the runtime object held in Data is itself Serializable.
 */
public class BaseBean <T> implements Serializable {
    /**
     * Data数据实体视类型而定
     */
    private T Data;
    private int ErrCode;
    private String ErrMessage;
    private boolean IsSuccess;

    public T getData() {
        return Data;
    }

    public void setData(T Data) {
        this.Data = Data;
    }

    public int getErrCode() {
        return ErrCode;
    }

    public void setErrCode(int ErrCode) {
        this.ErrCode = ErrCode;
    }

    public String getErrMessage() {
        return ErrMessage;
    }

    public void setErrMessage(String ErrMessage) {
        this.ErrMessage = ErrMessage;
    }

    public boolean getIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }
}
