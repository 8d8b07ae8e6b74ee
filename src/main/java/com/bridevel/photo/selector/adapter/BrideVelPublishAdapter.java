package com.bridevel.photo.selector.adapter;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.bridevel.photo.selector.load.BrideVelImageLoader;
import com.jaldaria.community.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 发布页的图片网格：已选图片，最后一格是"添加"
 */
public class BrideVelPublishAdapter extends BrideVelPathAdapter {

	public BrideVelPublishAdapter(Context context, List<String> imageList, GridView gridView) {
		super(context, imageList, R.layout.bridevel_item_publish);
	}

	/** 格子总数（图片数加"添加"格），"添加"格的位置是 getMaxPosition()-1 */
	public int getMaxPosition() {
		return paths.size() + 1;
	}

	@Override
	public int getCount() {
		return getMaxPosition();
	}

	@Override
	public Object getItem(int position) {
		return position < paths.size() ? paths.get(position) : null;
	}

	@Override
	protected void bindView(View view, int position) {
		ImageView imageView = (ImageView) view.findViewById(R.id.item_image_publish_item);
		if (position < paths.size()) {
			BrideVelImageLoader.display(context, imageView, paths.get(position));
		} else {
			// 复用的格子可能还有图片在加载，取消它，免得稍后盖住"添加"图标
			if (ImageLoader.getInstance().isInited()) {
				ImageLoader.getInstance().cancelDisplayTask(imageView);
			}
			imageView.setImageResource(R.drawable.bridevel_addpic_unfocused);
		}
	}
}
