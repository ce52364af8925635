/*
 * Full-screen ad screen driven by intent extras. The type extra picks between starting the shared,
 * already prepared player on a surface and decoding a saved image file into the image view. A tap
 * anywhere on the root opens the store page for the package extra. Back and the close button both
 * go through close, which pauses any player, clears Promotion's loading state and finishes.
 */
package com.zalteto.promotion;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.mmo4friend.sdk.R;

/**
 * Shows the ad that Promotion.showAd picked: the downloaded image (type 1) or the prepared video
 * handed over in VideoPlayer.getInstance() (type 2). A tap opens the promoted app's store page.
 */
public class PromotionActivity extends Activity implements SurfaceHolder.Callback {
	private MediaPlayer player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promotion);
		final String packageName = getIntent().getStringExtra("com.toodoo.EXTRA_PACKAGE_NAME");
		findViewById(R.id.promotionRoot).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PromotionUtils.openStore(PromotionActivity.this, packageName);
			}
		});
		findViewById(R.id.btnClosePromotion).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				close();
			}
		});

		SurfaceView videoView = findViewById(R.id.videoPromotion);
		// The type defaults to 1, so a missing extra shows the image; only exactly 2 uses the
		// video.
		if (getIntent().getIntExtra("com.toodoo.EXTRA_PROMOTION_TYPE", 1) == 2) {
			// The player is started before the surface exists; surfaceCreated attaches the display
			// once the holder is ready.
			player = VideoPlayer.getInstance().getPlayer();
			videoView.getHolder().addCallback(this);
			player.start();
		} else {
			videoView.setVisibility(View.GONE);
			ImageView imageView = findViewById(R.id.imgPromotion);
			imageView.setImageBitmap(PromotionUtils.decodeBitmap(getIntent().getStringExtra("com.toodoo.EXTRA_TMP_IMAGE_PATH")));
		}
	}

	@Override
	public void onBackPressed() {
		close();
	}

	private void close() {
		// player stays null in image mode, so only a video ad is paused.
		if (player != null) {
			player.pause();
		}
		Promotion.clearLoading();
		finish();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		player.setDisplay(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Detaches the display so the shared player no longer draws to a surface that is gone.
		player.setDisplay(null);
	}
}
