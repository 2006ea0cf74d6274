package cn.dalredor.jtzb.baidu;

import android.content.Context;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * The game's GL view, made by xx.onCreateGLSurfaceView.
 */
public class LuaGLSurfaceView extends Cocos2dxGLSurfaceView {
	public LuaGLSurfaceView(Context context) {
		super(context);
	}
}
