/*
 * Holds the display settings for one item shown on an information board: the text or image number
 * plus timing, speed, font and centring options. All settings except Text are primitives, so any
 * key missing from the source reads as 0 or false rather than null, and callers cannot tell an
 * absent setting from an explicit zero. No method checks ranges or relations between fields; each
 * setter stores its value as given.
 */
package com.dorbero.exgs.Data.Bean;

import java.io.Serializable;

public class Infoboarddetail implements Serializable {
    /***********************************************************
     * 基础属性
     **************************************************************************************************************************************************************************************************/
    /*******************************************************
     * delayTime	延时
     * displaySpeed	显示速度
     * displayType	显示类型
     * fontColor	字体颜色
     * fontSize	字体大小
     * fontType	字体类型
     * horCenter	水平居中显示
     * imageNumber	图片编号
     * text	文字内容
     * verCenter	垂直居中显示
     ***********************************************************************************************************************************************************/
    private int DelayTime;
    /**
     * The numeric codes are stored as given with no mapping here; Gson reads a JSON string such as
     * "3" into 3, while non-numeric text makes the whole read fail.
     */
    private int DisplaySpeed;
    private int DisplayType;
    private int FontColor;
    private int FontSize;
    private int FontType;
    /**
     * HorCenter and VerCenter are independent flags, and nothing stops both being true or both
     * false.
     */
    private boolean HorCenter;
    private int ImageNumber;
    private String Text;
    private boolean VerCenter;

    public int getDelayTime() {
        return this.DelayTime;
    }

    public int getDisplaySpeed() {
        return this.DisplaySpeed;
    }

    public int getDisplayType() {
        return this.DisplayType;
    }

    public int getFontColor() {
        return this.FontColor;
    }

    public int getFontSize() {
        return this.FontSize;
    }

    public int getFontType() {
        return this.FontType;
    }

    public int getImageNumber() {
        return this.ImageNumber;
    }

    public String getText() {
        return this.Text;
    }

    public boolean isHorCenter() {
        return this.HorCenter;
    }

    public boolean isVerCenter() {
        return this.VerCenter;
    }

    public void setDelayTime(int delayTime) {
        this.DelayTime = delayTime;
    }

    public void setDisplaySpeed(int displaySpeed) {
        this.DisplaySpeed = displaySpeed;
    }

    public void setDisplayType(int displayType) {
        this.DisplayType = displayType;
    }

    public void setFontColor(int fontColor) {
        this.FontColor = fontColor;
    }

    public void setFontSize(int fontSize) {
        this.FontSize = fontSize;
    }

    public void setFontType(int fontType) {
        this.FontType = fontType;
    }

    public void setHorCenter(boolean horCenter) {
        this.HorCenter = horCenter;
    }

    public void setImageNumber(int imageNumber) {
        this.ImageNumber = imageNumber;
    }

    public void setText(String text) {
        this.Text = text;
    }

    public void setVerCenter(boolean verCenter) {
        this.VerCenter = verCenter;
    }
}
