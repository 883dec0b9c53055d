/*
 * Shows the operating status of power lines under a header row: position 0 shows the header's
 * factory and room name, and positions 1 onward show powerLines entries at index position - 1.
 * Each line row shows its description, reading, a derived cost and a switch-state icon, and plays
 * a ripple once when its flag in animatedPositions is set. setLines, appendLines and clearLines
 * replace, extend or empty the lines and reset those flags, while setHead and setLineState update
 * single rows. Taps on a row or its icon reach the listener with the adapter position.
 */
package com.fenrevik.pmpspread.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrevik.pmpspread.R;
import com.fenrevik.pmpspread.entity.OperatingStatusHead;
import com.fenrevik.pmpspread.entity.PowerLine;
import com.fenrevik.pmpspread.util.Logger;
import com.fenrevik.pmpspread.util.PreferenceUtil;
import com.fenrevik.pmpspread.widget.CircleImageView;
import com.fenrevik.pmpspread.widget.RippleView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OperatingStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Copied into each holder when that holder is created, so setOnItemClickListener must be
	 * called before the list first lays out; holders made earlier keep the old value.
	 */
	private OperatingStatusItemClickListener listener;

	private int itemLayoutRes = R.layout.item_operating_status;
	private int headLayoutRes = R.layout.item_operating_status_head;

	private OperatingStatusHead head;
	private List<PowerLine> powerLines;
	// for item animation
	private boolean animationEnabled = true;
	/**
	 * Keyed by line index (adapter position minus 1); true means the line's next bind plays the
	 * ripple, after which the flag is set back to false.
	 */
	private SparseBooleanArray animatedPositions = new SparseBooleanArray();

	public OperatingStatusAdapter(List<PowerLine> items, OperatingStatusHead head) {
		// The first batch marks every line for a ripple and is copied, so later changes to the
		// caller's list do not reach the adapter; with null or empty items powerLines stays null.
		if (items != null && !items.isEmpty()) {
			for (int i = 0; i < items.size(); i++) {
				animatedPositions.put(i, true);
			}
			this.powerLines = new ArrayList<>(items);
		}
		this.head = head;
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		super.onViewRecycled(holder);

	}

	public void setOnItemClickListener(OperatingStatusItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		if (viewType == headLayoutRes) {
			return new OperatingStatusHeadHolder(LayoutInflater.from(parent.getContext())
					.inflate(headLayoutRes, parent, false), listener);
		}

		return new OperatingStatusItemHolder(LayoutInflater.from(parent.getContext())
				.inflate(itemLayoutRes, parent, false), listener);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		if (getItemViewType(position) == headLayoutRes) {
			OperatingStatusHeadHolder h = (OperatingStatusHeadHolder) holder;
			// With a null head the title is not touched.
			if (head != null) {
				String categoryName = head.getCategory_name();
				String factoryName = head.getFactory_name();
				// Title is "factory/room" when both names exist, only the room name when the
				// factory name is empty, and a fixed notice when the room name is empty.
				if (!TextUtils.isEmpty(categoryName)) {
					if (!TextUtils.isEmpty(factoryName)) {
						String s = factoryName + "/" + categoryName;
						h.titleView.setText(s);
					} else {
						h.titleView.setText(categoryName);
					}
					Logger.log("height","home height = " + h.titleView.getHeight());
				} else {
					h.titleView.setText("未获取到配电室");
				}
			}
			return;
		}

		OperatingStatusItemHolder itemHolder = (OperatingStatusItemHolder) holder;
		PowerLine item = getLine(position);
		Logger.log("adapter", "onBindViewHolder  position = " + position);
		if (item != null) {
			Logger.log("ove", "item = " + item.toString());
			String title = item.getDevice_desc();
			double value = item.getCoilin_ep();
			int di = item.getDi();

			itemHolder.titleView.setText(TextUtils.isEmpty(title) ? "" : title);
			// A reading of -1 hides the value while keeping its space, and removes the cost line.
			if (value == -1) {
				itemHolder.valueView.setVisibility(View.INVISIBLE);
				itemHolder.priceView.setVisibility(View.GONE);
			} else {
				itemHolder.valueView.setVisibility(View.VISIBLE);
				itemHolder.valueView.setText(String.valueOf(value));
				itemHolder.priceView.setVisibility(View.VISIBLE);
				// The unit price is read as text from the setting_price preference; e.g. a reading
				// of 1234.5 at price 0.8 shows a cost of 987.60 through the #,##0.00 pattern.
				double unitPrice = Double.valueOf(PreferenceUtil.getInstance().getString("setting_price"));
				DecimalFormat df = new DecimalFormat("#,##0.00");
				itemHolder.priceView.setText("费用总计：¥" + df.format(value * unitPrice));
			}

			// di -1 removes the icon; 1 shows the opened drawable and any other value the closed
			// one. The tag keeps the raw di so other code can read the icon's state.
			if (di != -1) {
				itemHolder.icon.setVisibility(View.VISIBLE);
				itemHolder.icon.setImageResource(di == 1 ? R.drawable.opened : R.drawable.closed);
			} else {
				itemHolder.icon.setVisibility(View.GONE);
			}
			itemHolder.icon.setTag(Integer.valueOf(di));

			// Runs the ripple once, then clears the flag so later rebinds of this position do not
			// replay it.
			if (animatedPositions.get(position - 1, false)) {
				itemHolder.ripple.setCentered(true);
				itemHolder.ripple.animateRipple(0.0F, 0.0F);
				itemHolder.ripple.setRippleOverlay(Boolean.valueOf(false));
				animatedPositions.put(position - 1, false);
			}

		} else {
			// Reached only when getLine finds no line; the holder is blanked so it shows no stale
			// text.
			resetItem(itemHolder);
		}
	}

	/**
	 * after data getting from each line, set line state color
	 * @param position
	 * @param state
	 */
	public void setLineState(int position, int state) {
		// position is the adapter position, so the first line is 1; the new di is stored on the
		// PowerLine itself and only that row is rebound to redraw its icon.
		PowerLine item = getLine(position);
		if (item != null) {
			item.setDi(state);
			notifyItemChanged(position);
		}

	}

	private void resetItem(OperatingStatusItemHolder holder) {
		holder.titleView.setText("");
		holder.valueView.setText("");
		holder.icon.setImageResource(R.drawable.closed);
		holder.icon.setTag(Integer.valueOf(1));
	}

	public PowerLine getLine(int position) {
		// Position 0 is the header and has no line; other positions index powerLines at position -
		// 1, so callers must keep position below getItemCount.
		if (position == 0) {
			return null;
		}
		if (powerLines != null && !powerLines.isEmpty()) {
			return powerLines.get(position - 1);
		} else return null;
	}

	public void setHead(OperatingStatusHead head) {
		this.head = head;
		// Only the header row is rebound.
		notifyItemChanged(0);
	}

	@Override
	public int getItemCount() {
		// if head no data, should replace a head item in list
		return  powerLines != null && !powerLines.isEmpty() ? powerLines.size() + 1 : 1;
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 always uses the header layout, even with no lines, since getItemCount then
		// returns 1.
		return position == 0 ? headLayoutRes : itemLayoutRes;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	///////////////// view holders ////////////////

	/**
	 * Item holder
	 */
	static class OperatingStatusItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private  OperatingStatusItemClickListener listener;
		TextView titleView;
		TextView valueView;
		TextView priceView;
		CircleImageView icon;
		RippleView ripple;

		public OperatingStatusItemHolder(View itemView, OperatingStatusItemClickListener listener) {
			super(itemView);
			this.listener = listener;
			itemView.setOnClickListener(this);
			initViews(itemView);
		}

		private void initViews(View itemView) {
			ripple = (RippleView) itemView.findViewById(R.id.rippleview_wrapper);
			titleView = (TextView) itemView.findViewById(R.id.title);
			valueView = (TextView) itemView.findViewById(R.id.value);
			priceView = (TextView) itemView.findViewById(R.id.price);
			// Cost starts visible; onBindViewHolder hides it for lines with no reading.
			priceView.setVisibility(View.VISIBLE);
			icon = (CircleImageView) itemView.findViewById(R.id.civ);
			icon.setClickable(false);
			icon.setEnabled(true);
			// Row and icon both call onClick, so the listener gets the same position for both and
			// tells them apart by the view passed in.
			icon.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onItemClick(v, getAdapterPosition());
			}
		}
	}

	/**
	 * Header holder
	 */
	static class OperatingStatusHeadHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private OperatingStatusItemClickListener listener;
		TextView titleView;

		public OperatingStatusHeadHolder(View itemView, OperatingStatusItemClickListener listener) {
			super(itemView);
			this.listener = listener;
			itemView.setOnClickListener(this);
			initViews(itemView);
		}

		private void initViews(View itemView) {
			titleView = (TextView) itemView.findViewById(R.id.tv_item_operating_status_head_name);
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onItemClick(v, getAdapterPosition());
			}
		}
	}

	/**
	 * When data change notify and refresh
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Replaces the lines and marks the visible positions for the ripple animation.
	 * @param items  new powerlines
  	 * @param manager the layout manager of recyclerview
     */
	public void setLines(List<PowerLine> items, LinearLayoutManager manager) {

		// Reuses the existing list when there is one; either way the items are copied in, so the
		// caller's list stays separate.
		if (powerLines == null) {
			this.powerLines = new ArrayList<>(items);
		} else {
			this.powerLines.clear();
			this.powerLines.addAll(items);
		}
		notifyDataSetChanged();
		int  firstPosition;
		// Without a layout manager the old flags stay as they were.
		if (manager != null) {
			firstPosition = manager.findFirstVisibleItemPosition();
			int lastPosition = manager.findLastVisibleItemPosition();
			Logger.log("adapter", "fisrtPosition = " + firstPosition + "\n" + "lastPosition = " + lastPosition);
			if (items.size() > 0) {
				animatedPositions.clear();
				for (int i = 0; i < items.size(); i++) {
					// Flags indices from the first visible position up to one past the last
					// visible; e.g. first 0 and last 5 flag 0 through 6 and set all others false.
					// Empty items leave the old flags untouched.
					if (i >= firstPosition && i <= lastPosition + 1) {
						animatedPositions.put(i, true);
					} else {
						animatedPositions.put(i, false);
					}
				}
			Logger.log("adapter", "array = " + animatedPositions.toString());
			}
		}

	}

	/**
	 * Appends lines and marks the positions around the old end for the ripple animation.
	 * @param items new powerlines
  	 * @param manager  the layout manager of recyclerview
     */
	public void appendLines(List<PowerLine> items, LinearLayoutManager manager) {

		int sizeBefore;
		if (powerLines == null) {
			this.powerLines = new ArrayList<>(items);
			sizeBefore = 0;
		} else {
			sizeBefore = this.powerLines.size();
			this.powerLines.addAll(items);
		}
		// Existing lines sit at positions 1 to sizeBefore after the header, and the new ones are
		// inserted right after them at sizeBefore + 1.
		notifyItemRangeChanged(1,sizeBefore);
		notifyItemRangeInserted(sizeBefore + 1, items.size());
		int size = powerLines.size();
		if (manager != null) {
			if (size > 0) {
				animatedPositions.clear();
				for (int i = 0; i < size; i++) {
					// Flags the last seven old lines and the first two new ones; e.g. sizeBefore
					// 20 flags indices 13 through 21.
					if (i >= sizeBefore - 7 && i <= sizeBefore + 1) {
						animatedPositions.put(i, true);
					} else {
						animatedPositions.put(i, false);
					}
				}
				Logger.log("adapter", "array = " + animatedPositions.toString());
			}

		}

	}

	public void clearLines() {
		// Flags are cleared first so no ripple stays pending, even when powerLines was never
		// created; afterwards only the header row remains.
		animatedPositions.clear();
		if (this.powerLines == null) {
			return;
		}
		this.powerLines.clear();
		notifyDataSetChanged();
	}


	///////////////// listener //////////////

	public interface OperatingStatusItemClickListener {
		void onItemClick(View view, int position);
	}
}
