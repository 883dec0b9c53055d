/*
 * Lists factories and their electric rooms as one flat, always-expanded list: each factory takes
 * one position and is followed directly by its rooms. getItemCount adds up factories and rooms,
 * getItem walks the same order to find the object at a position, and getItemViewType maps that
 * object's class to a layout id that also serves as the view type. Only room rows forward taps to
 * the listener; factory rows are plain titles.
 */
package com.fenrevik.pmpspread.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrevik.pmpspread.R;
import com.fenrevik.pmpspread.entity.ElectricFactory;
import com.fenrevik.pmpspread.entity.ElectricRoom;

import java.util.List;

public class FactoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Given only to room holders, so it never sees factory taps; the position it receives is the
	 * flat adapter position, which getItem turns back into the room.
	 */
	private FactoryItemClickListener listener;

	private int childLayoutRes = R.layout.item_factory_child;
	private int fatherLayoutRes = R.layout.item_factory_father;

	List<ElectricFactory> factories;

	public FactoryListAdapter(List<ElectricFactory> factories, FactoryItemClickListener listener) {
		this.factories = factories;
		this.listener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Any other type, including 0 for a position getItem cannot resolve, gets a factory
		// holder.
		if (viewType == childLayoutRes) {
			return new FactoryChildHolder(LayoutInflater.from(parent.getContext())
					.inflate(childLayoutRes, parent, false), listener);
		} else {
			return new FactoryFatherHolder(LayoutInflater.from(parent.getContext())
					.inflate(fatherLayoutRes, parent, false));
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		Object o = getItem(position);
		// Null only for positions past the flat count, which are left unbound.
		if (o == null) return;

		if (getItemViewType(position) == childLayoutRes) {
			FactoryChildHolder childHolder = (FactoryChildHolder) holder;
			ElectricRoom item = (ElectricRoom) o;
			childHolder.titleView.setText(TextUtils.isEmpty(item.getCategory_name()) ? "" : item.getCategory_name());
		} else {
			FactoryFatherHolder fatherHolder = (FactoryFatherHolder) holder;
			ElectricFactory item = (ElectricFactory) o;
			fatherHolder.titleView.setText(TextUtils.isEmpty(item.getFactory_name()) ? "" : item.getFactory_name());
		}

	}

	@Override
	public int getItemViewType(int position) {
		Object o = getItem(position);
		if (o instanceof ElectricFactory) {
			return fatherLayoutRes;
		} else if (o instanceof ElectricRoom) {
			return childLayoutRes;
		} else {
			return 0;
		}
	}

	/**
	 * 特点是 所有 item 是平铺展开的
	 * @return total count should be flat size
	 */
	@Override
	public int getItemCount() {
		// Example: factory A with rooms r1 and r2 plus factory B with none gives 2 + 2 = 4. A null
		// or empty room list adds nothing, but factories itself must not be null.
		int childCount = 0;
		int flatCount;
		if (factories.size() > 0) {
			for (ElectricFactory factory : factories) {
				List<ElectricRoom> rooms  = factory.getElectricRoomList();
				if (rooms != null && rooms.size() > 0) {
					childCount += rooms.size();
				}
			}
		}
		flatCount = factories.size() + childCount;
		return flatCount;
	}

	public Object getItem(int position) {
		// Starts at -1 so the first factory lands on 0; in the example above, 0 is A, 1 is r1, 2
		// is r2, 3 is B and 4 returns null. Each call walks from the start, so the cost grows with
		// the list.
		int p = -1;
		for (ElectricFactory factory : factories) {
			p++;
			if (p == position) {
				return factory;
			}
			List<ElectricRoom> rooms = factory.getElectricRoomList();
			if (rooms != null && !rooms.isEmpty()) {
				for (ElectricRoom room : rooms) {
					p++;
					if (p == position) {
						return room;
					}
				}
			}
		}
		return null;
	}

	//////////////// holders /////////////////

	static class FactoryChildHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private FactoryItemClickListener listener;
		TextView titleView;

		public FactoryChildHolder(View itemView, FactoryItemClickListener listener) {
			super(itemView);
			this.listener = listener;
			itemView.setOnClickListener(this);
			initViews(itemView);
		}

		private void initViews(View itemView) {
			titleView = (TextView) itemView.findViewById(R.id.tv_item_factory_child_title);
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onItemClick(v, getAdapterPosition());
			}
		}
	}

	/**
	 * No listener is attached, so taps on factory rows are not reported.
	 */
	static class FactoryFatherHolder extends RecyclerView.ViewHolder  {
		TextView titleView;

		public FactoryFatherHolder(View itemView) {
			super(itemView);
			initViews(itemView);
		}

		private void initViews(View itemView) {
			titleView = (TextView) itemView.findViewById(R.id.tv_item_factory_father_title);
		}

	}

	// listener

	public interface FactoryItemClickListener {

		void onItemClick(View view , int position);

	}
}
