/*
 * Blurs a bitmap in place with RenderScript's built-in blur intrinsic and returns that same
 * bitmap. Each call creates its own RenderScript context, and the finally block destroys it even
 * when a step throws.
 */
package cn.drarenia.buy.netutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class RSBlur {
	
	
	/**
	 * The radius goes straight to setRadius, and ScriptIntrinsicBlur accepts only values above 0
	 * and up to 25. A value outside that range raises RSRuntimeException and leaves bmp unchanged.
	 */
	public static Bitmap blur(Context cxt,Bitmap bmp, int radius) throws RSRuntimeException {  
		 
	    RenderScript rsScript = null;  
	    try { 
	        rsScript = RenderScript.create(cxt);// 初始化  
	        Allocation alloc = Allocation.createFromBitmap(rsScript, bmp,  
	                Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);// 创建不需要创建mipmap的分配类型  
	        // The output allocation has the same type as the input, so its contents can be copied
	        // back into bmp. The blur reads neighbouring pixels from one allocation and writes to
	        // the other.
	        Allocation outAlloc = Allocation.createTyped(rsScript, alloc.getType());  
	        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rsScript,  
	                Element.U8_4(rsScript));// 实例化指定元素类型的新的ScriptIntrinsicBlur内部函数  
	        theIntrinsic.setInput(alloc);// 将输入数据设置为将由内置功能处理的分配使用。  
	        theIntrinsic.setRadius(radius);
	        theIntrinsic.forEach(outAlloc);// 执行内置功能
	        outAlloc.copyTo(bmp);// 复制分配的内容
	    } finally {  
	        if (rsScript != null) {  
	            rsScript.destroy();  
	        }  
	    }  
	    return bmp;  
	}  

}
