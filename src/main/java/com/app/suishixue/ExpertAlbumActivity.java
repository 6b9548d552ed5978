/*
 * Shows one expert's photos in a grid. Callers open it through the static startActivity, which
 * puts the expert id in the intent; onCreate reads the id back, attaches PhotoAdapter to the grid
 * and starts a single request. On success the returned URLs are appended to photos, which is the
 * list the adapter reads, and the grid is refreshed. Each cell hands its URL to the shared
 * ImageLoader.
 */
package com.app.suishixue;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.suishixue.adapter.BeanListAdapter;
import com.app.suishixue.bean.ExpertAlbumRes;
import com.app.suishixue.server.ServerInterface;
import com.app.suishixue.utils.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * An expert's album: a grid of the photos whose URLs the server gives.
 */
public class ExpertAlbumActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * PhotoAdapter holds this same list object, so the grid changes by filling the list and then
	 * calling notifyDataSetChanged.
	 */
	private List<String> photos = new ArrayList<String>();
	private PhotoAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expert_ablums);
		((TextView) findViewById(R.id.txt_title)).setText("专家相册");

		LinearLayout rll_image_back = (LinearLayout) findViewById(R.id.rll_image_back);
		rll_image_back.setOnClickListener(this);

		GridView gridview = (GridView) findViewById(R.id.gridview);
		adapter = new PhotoAdapter();
		gridview.setAdapter(adapter);

		// Same key as startActivity puts in.
		int expertId = getIntent().getIntExtra("expert_id", 0);
		// If the intent has no extra, the id is 0, and 0 is sent to the server unchanged.
		startGetExpertAlbum(expertId);
	}

	public static void startActivity(int expertId, Context packageContext) {
		Intent intent = new Intent();
		intent.setClass(packageContext, ExpertAlbumActivity.class);
		intent.putExtra("expert_id", expertId);
		packageContext.startActivity(intent);
	}

	private void startGetExpertAlbum(int expertId) {
		final ProgressDialog progressDialog = ProgressDialog.show(this, "请稍候...", "正在获取相册..", true, false);
		ServerInterface.getExpertAlbum(expertId, new ServerInterface.ServerAskCallBack() {
			@Override
			public void onSuccess(String response) {
				progressDialog.dismiss();
				ExpertAlbumRes albumRes = JSON.parseObject(response, ExpertAlbumRes.class);
				if (albumRes.getError_code() == 0) {
					// If a success carries no photo list, the grid stays empty and no message is
					// shown.
					if (albumRes.getPhotos() != null) {
						// This appends rather than replaces; the request runs once per onCreate,
						// so the list starts out empty.
						photos.addAll(albumRes.getPhotos());
						adapter.notifyDataSetChanged();
					}
				} else {
					CommonUtils.showToast(ExpertAlbumActivity.this, albumRes.getError_message());
				}
			}

			@Override
			public void onFaild(String msg) {
				progressDialog.dismiss();
				CommonUtils.showToast(ExpertAlbumActivity.this, getResources().getString(R.string.network_faild_tip));
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rll_image_back:
			finish();
			break;
		}
	}

	private class PhotoAdapter extends BeanListAdapter<String> {

		PhotoAdapter() {
			super(photos, ExpertAlbumActivity.this, R.layout.item_expert_photo);
		}

		@Override
		protected void showBean(View view, String photo, int position) {
			ImageView image_expert_phone = (ImageView) view.findViewById(R.id.image_expert_phone);
			// The image loader is initialised in SuishixueApplication.onCreate, which runs before
			// any activity.
			ImageLoader.getInstance().displayImage(photo, image_expert_phone);
		}
	}
}
