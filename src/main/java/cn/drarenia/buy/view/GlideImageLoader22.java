package cn.drarenia.buy.view;

import com.moor.imkf.listener.IMoorImageLoader;

/**
 * The image loader handed to the 7moor customer-service SDK (KfStartHelper.setImageLoader). The
 * SDK's stand-in asks it for no pictures, so it has nothing to load.
 */
public class GlideImageLoader22 implements IMoorImageLoader {
}
