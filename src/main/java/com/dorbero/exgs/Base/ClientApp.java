/*
 * Application class that sets up each third-party SDK in onCreate when the process starts, and
 * exposes itself and a shared Volley RequestQueue through static getters. Both statics stay null
 * until onCreate has run.
 */
package com.dorbero.exgs.Base;

import android.graphics.Color;
import android.support.multidex.MultiDexApplication;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.okhttpfinal.OkHttpFinal;
import cn.finalteam.okhttpfinal.OkHttpFinalConfiguration;
import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.apkfuns.logutils.LogUtils;
import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.controller.EaseUI;
import com.dorbero.exgs.R;
import com.dorbero.exgs.Utils.FrescoImageLoader;

public class ClientApp extends MultiDexApplication {
    private static ClientApp instance;
    /**
     * Filled in onCreate with a queue built on the application context; it is public, so it can
     * also be read directly instead of through getRequestQueue.
     */
    public static RequestQueue requestQueue;

    public static ClientApp getInstance() {
        return instance;
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    private void initLogger() {
        // configAllowLog(false) turns LogUtils output off, so calls such as the class-name log in
        // BaseActivity.onCreate print nothing.
        LogUtils.getLogConfig()
                .configAllowLog(false)
                .configTagPrefix("MyApp")
                .configShowBorders(true)
                .configLevel(1);
    }

    private void initChatSdk() {
        EMOptions options = new EMOptions();
        // 添加好友时需要验证
        options.setAcceptInvitationAlways(false);
        // 初始化
        EaseUI.getInstance().init(getApplicationContext(), options);
    }

    private void initImageGallery() {
        ThemeConfig theme = new ThemeConfig.Builder()
                .setTitleBarBgColor(getResources().getColor(R.color.main_green))
                .setTitleBarTextColor(Color.WHITE)
                .setTitleBarIconColor(Color.WHITE)
                .setCheckNornalColor(Color.WHITE)
                .setCheckSelectedColor(Color.BLACK)
                .setIconBack(R.drawable.arrow_left)
                .setCheckNornalColor(Color.WHITE)
                .setCheckSelectedColor(getResources().getColor(R.color.main_green))
                .setFabNornalColor(getResources().getColor(R.color.main_green))
                .setFabPressedColor(getResources().getColor(R.color.litter_green))
                .build();

        // Gallery picks allow the camera and preview, turn off editing, cropping and rotating, and
        // cap multi-selection at 8 images.
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(true)
                .setEnableEdit(false)
                .setEnableCrop(false)
                .setEnableRotate(false)
                .setCropSquare(false)
                .setEnablePreview(true)
                .setMutiSelectMaxSize(8)
                .build();
        // Gallery images are drawn through Fresco, which onCreate initializes before calling this
        // method.
        FrescoImageLoader mImageLoader = new FrescoImageLoader(getApplicationContext());// 构建图片加载器
        GalleryFinal.init(new CoreConfig.Builder(getApplicationContext(), mImageLoader, theme)
                .setFunctionConfig(functionConfig)// 配置功能
                .build());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any SDK is initialized, so code reached during that setup already gets this
        // object from getInstance.
        instance = this;
        initChatSdk();
        SDKInitializer.initialize(getApplicationContext());
        Fresco.initialize(this);
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        initImageGallery();
        initLogger();

        JPushInterface.setDebugMode(false); 	// 关闭日志
        JPushInterface.init(this);     		// 初始化 JPush

        // OkHttpFinal starts with the builder's default configuration, as the last step of
        // startup.
        OkHttpFinal.getInstance().init(new OkHttpFinalConfiguration.Builder().build());
    }
}
