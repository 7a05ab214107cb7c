package com.pritalio.slider;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritalio.acaratv.R;
import com.pritalio.model.ProgramModel;

public class AcaraAdapter extends ArrayAdapter<ProgramModel> {

	public interface OnAlarmClickListener {
		public void onAlarmClick(ProgramModel programModel);
	}

	OnAlarmClickListener listener;

	/**
	 * The listener is stored as given; a null listener fails only when the alarm icon is clicked.
	 */
	public AcaraAdapter(Context context, OnAlarmClickListener alarmListener) {
		super(context, 0);
		listener = alarmListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View view;

		// Recycled rows are reused, so every field below must be reset for each position.
		if (convertView == null) {
			view = LayoutInflater.from(getContext()).inflate(R.layout.item_acara, null);
		} else {
			view = convertView;
		}

		ProgramModel item = getItem(position);
		TextView tvTime = (TextView) view.findViewById(R.id.tvTime);
		tvTime.setText(item.getTime());
		TextView tvProgram = (TextView) view.findViewById(R.id.tvProgram);
		// Program titles may contain HTML markup, which is rendered rather than shown raw.
		tvProgram.setText(Html.fromHtml(item.getProgram()));

		ImageView ivAlarm = (ImageView) view.findViewById(R.id.ivAlarm);
		// The click handler reads the item from the tag, so a recycled row reports its current
		// item, not the one bound first.
		ivAlarm.setTag(item);

		ivAlarm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onAlarmClick((ProgramModel) v.getTag());
			}
		});

		// Both branches set the icon, otherwise a recycled row would keep the previous item's
		// alarm state.
		if (item.isAlarmActive()) {
			ivAlarm.setImageResource(R.drawable.alarm_active);
		} else {
			ivAlarm.setImageResource(R.drawable.alarm_on);
		}

		return view;
	}
}
