/*
 * Loads the image at the path given in the launching intent and turns it upright by the rotation
 * stored for that file. It then shows it in a crop view driven by a crop controller. Confirming
 * crops that bitmap, saves it and returns the saved path to the caller as the "path" extra with
 * RESULT_OK before closing. The view, the controller and the bitmap field all hold the same
 * rotated bitmap.
 */
package com.caltaro.mother;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.caltaro.mother.utils.BitmapSaver;
import com.caltaro.mother.view.CropController;
import com.caltaro.mother.view.CropImageView;

public class ImageCropActivity extends Activity{

	private CropController cropController;
	private CropImageView cropView;
	private Bitmap bitmap;
	String imageType = null;
	
	
	private void initViews(){
		ImageButton imgBtnCancel = (ImageButton) findViewById(R.id.imgBtn_commonBack);
		imgBtnCancel.setVisibility(View.VISIBLE);
		imgBtnCancel.setOnClickListener(new ImageCropCancelListener(this));
		ImageButton imgBtnConfirm = (ImageButton) findViewById(R.id.imgBtn_commonConfirm);
		imgBtnConfirm.setVisibility(View.VISIBLE);
		imgBtnConfirm.setOnClickListener(new ImageCropConfirmListener(this));
		TextView tv = (TextView) findViewById(R.id.tv_commonTitle);
		tv.setText("图片裁剪");
		String bitmapPath = getIntent().getStringExtra("path");
		Log.d("may","path="+bitmapPath);
		
		// rotate the loaded image by its stored orientation
		int degree = BitmapSaver.readDegree(bitmapPath);
		Log.d("img", "degree="+degree);
		bitmap = BitmapSaver.loadBitmap(bitmapPath);
		bitmap = BitmapSaver.rotateBitmap(degree, bitmap);
		
		cropView = (CropImageView)findViewById(R.id.cropImageView);
		cropView.setImageBitmap(bitmap);
		// The view and the controller both receive this bitmap, and saveCrop later crops the
		// bitmap field itself, so all three must refer to one image or the crop region will not
		// match the pixels cut.
		cropView.setBitmap(bitmap, true);
		cropController = new CropController(this, cropView);
		cropController.setBitmap(bitmap);
	}
	
	/**
	 * Reached from the confirm listener. The image type is always set to "head" before saving, and
	 * the activity finishes right after setting the result.
	 */
	final void saveCrop(){
		imageType = "head";	
		Bitmap b = cropController.cropBitmap(bitmap);
		String path = BitmapSaver.saveBitmap(b,imageType);
		Intent i = new Intent();
		i.putExtra("path", path);
		setResult(RESULT_OK, i);
		finish();
	}
	
	@Override
	public void onCreate(Bundle bundle){
		super.onCreate(bundle);
		setContentView(R.layout.activity_image_crop);
		initViews();
	}
}
