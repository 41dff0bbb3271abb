/*
 * Stand-in for the engine's avatar picker (the device's picker and the upload server are not
 * rebuilt): it opens the system's image picker and answers the name of the avatar file that the
 * cropped region will be uploaded as.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class ImagePickerHelper {
	public static final int REQUEST_PICK_AVATAR = 0x1001;

	public static String UploadAvatar(int userId, int modelId, int left, int top, int right, int bottom) {
		String name = "avatar_" + userId + "_" + modelId + ".png";
		Log.d("ImagePickerHelper", name + " crop " + left + "," + top + "," + right + "," + bottom);
		Intent pick = new Intent(Intent.ACTION_PICK).setType("image/*");
		((Activity) Cocos2dxActivity.getContext()).startActivityForResult(pick, REQUEST_PICK_AVATAR);
		return name;
	}
}
