// Stand-in for the QQ SDK (not served here; a sign-in/share service is not rebuilt): called members only.
package com.tencent.connect.share;

public class QzoneShare {

    public static final String SHARE_TO_QZONE_KEY_TYPE = QQShare.SHARE_TO_QQ_KEY_TYPE;
    public static final int SHARE_TO_QZONE_TYPE_IMAGE_TEXT = 1;
    public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";
}
