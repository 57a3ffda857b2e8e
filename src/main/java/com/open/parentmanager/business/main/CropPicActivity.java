/*
 * Shows the picture from the "params3" extra and lets the user turn or save it. onCreate sets the
 * layout, then initView does all setup: it reads the screen size, wires the back, rotate and crop
 * listeners, turns the three icons, and loads the picture last. The bitmap field is the only
 * shared state. Rotate clicks replace it, and the crop click writes whatever it holds at that
 * moment.
 */
package com.open.parentmanager.business.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.open.parentmanager.R;
import com.open.tplibrary.utils.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Screen with back, crop and rotate icons for the image whose path arrives in the "params3" extra;
 * it closes when that image yields no bitmap. Rotate turns the picture by 90 degrees; crop saves it
 * as shown and returns its path in "params3".
 */
public class CropPicActivity extends FragmentActivity {

	private int screenW;
	private int screenH;
	private static final int ROTATE_NINETY_DEGREES = 90;
	/**
	 * Replaced on each rotate, so turns add up: three clicks give 270 degrees.
	 */
	private Bitmap bitmap;
	private ImageView picture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_pic);
		initView();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		// 获取屏幕宽 高
		DisplayMetrics metric = new DisplayMetrics();
		// Pixel size of the display, passed below as the bounds for getScaledBitmap.
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenW = metric.widthPixels;
		screenH = metric.heightPixels;

		ImageView crop_back = (ImageView) findViewById(R.id.crop_life);
		crop_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageView crop_right = (ImageView) findViewById(R.id.crop_right);
		crop_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bitmap = ImageUtils.rotateBitmap(bitmap, ROTATE_NINETY_DEGREES);
				picture.setImageBitmap(bitmap);
			}
		});
		String img_path = getIntent().getStringExtra("params3");

		final ImageView crop_btn = (ImageView) findViewById(R.id.crop_btn);
		rotate(R.mipmap.back_img, crop_back);
		rotate(R.mipmap.crop_img, crop_btn);
		rotate(R.mipmap.rotate_img, crop_right);
		crop_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each save is named by the current millisecond under the app's external DCIM
				// folder, so earlier crops stay.
				final String path = getExternalFilesDir(
						Environment.DIRECTORY_DCIM).getPath() +
						File.separator +
						System.currentTimeMillis() + ".png";

				Log.i("info", "CropPicActivity:img_path=" + path);
				try (FileOutputStream out = new FileOutputStream(path)) {
					// PNG is lossless, so quality 100 has no effect; on IOException the screen
					// stays open with no result.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					setResult(RESULT_OK, new Intent().putExtra("params3", path));
					finish();
				} catch (IOException e) {
					Log.w("info", "CropPicActivity: not saved", e);
				}

			}
		});
		Bitmap scaledBitmap = ImageUtils.getScaledBitmap(this, img_path, screenW,
				screenH);
		if (null == scaledBitmap) {
			// The listeners are already set, but the screen closes here without calling setResult.
			finish();
			return;
		}
		bitmap = scaledBitmap;
		picture = (ImageView) findViewById(R.id.crop_img);
		picture.setImageBitmap(bitmap);

	}




	/**
	 * The resource must be a BitmapDrawable for the cast; the icon is drawn turned by 90 degrees.
	 */
	private void rotate(int resId, ImageView iv) {
		iv.setImageBitmap(ImageUtils.rotateBitmap(
				((BitmapDrawable) getResources().getDrawable(resId))
						.getBitmap(), ROTATE_NINETY_DEGREES));
	}
}
