/*
 * A ViewPager that wraps its adapter in a LoopAdapter, which repeats the real pages LOOP_ROUNDS
 * times so swiping never reaches an end. Callers work in real items while the superclass works in
 * inner positions: toInner maps outward calls in, and modulo maps positions back out. setAdapter
 * and setLooped start in the middle round. Changes in the real adapter reach the pager through the
 * inner adapter's observer. Looping stops with fewer than two items or after setLooped(false), and
 * then inner and real positions are equal.
 */
package com.drasator.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * @description 循环 ViewPager。设置的 adapter 只需按真实条数计数（getCount() = 条数，instantiateItem
 * 每次新建页面）；looped 时内部把它包成 LOOP_ROUNDS 轮，起始停在中间一轮，左右都能一直滑下去。
 * <p>
 * setCurrentItem(item) 的参数按真实条数取模，并跳到离当前内部位置最近的同一条：
 * 调用方先 setCurrentItem(size * 1000)，再在 onPageSelected(position) 里 setCurrentItem(position % size)，
 * 这两次都不会把页面拉回开头。onPageSelected 收到的是内部位置，取模即真实条目。
 */
public class LoopViewPager extends ViewPager {
	/**
	 * Half of the rounds lie before the start, so five items leave 5000 pages to swipe left.
	 */
	private static final int LOOP_ROUNDS = 2000;

	private boolean mLooped = true;
	private PagerAdapter mRealAdapter;
	private LoopAdapter mLoopAdapter;

	public LoopViewPager(Context context) {
		super(context);
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLooped(boolean looped) {
		if (mLooped == looped) {
			return;
		}
		// The real item is read before the flag changes, because the position mapping depends on
		// the flag.
		int realItem = getRealCurrentItem();
		mLooped = looped;
		if (mLoopAdapter != null) {
			// Set again so the pager drops its pages and takes the new count.
			super.setAdapter(mLoopAdapter);
			super.setCurrentItem(toInnerStart(realItem), false);
		}
	}

	public boolean isLooped() {
		return mLooped;
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		if (mRealAdapter != null && mLoopAdapter != null) {
			// Removes the observer from the old adapter, so changes there stop refreshing this
			// pager.
			mRealAdapter.unregisterDataSetObserver(mLoopAdapter.observer);
		}
		mRealAdapter = adapter;
		if (adapter == null) {
			mLoopAdapter = null;
			super.setAdapter(null);
			return;
		}
		mLoopAdapter = new LoopAdapter();
		adapter.registerDataSetObserver(mLoopAdapter.observer);
		super.setAdapter(mLoopAdapter);
		// The pager starts in the middle round: with 3 items the first page is inner position
		// 3000.
		super.setCurrentItem(toInnerStart(0), false);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(toInner(item));
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(toInner(item), smoothScroll);
	}

	/**
	 * The item (0 .. count-1) now shown.
	 */
	public int getRealCurrentItem() {
		int count = getRealCount();
		return count == 0 ? 0 : super.getCurrentItem() % count;
	}

	private int getRealCount() {
		return mRealAdapter == null ? 0 : mRealAdapter.getCount();
	}

	private boolean isLooping() {
		return mLooped && getRealCount() > 1;
	}

	/**
	 * The inner position in the middle round for a real item.
	 */
	private int toInnerStart(int realItem) {
		return isLooping() ? getRealCount() * (LOOP_ROUNDS / 2) + realItem : realItem;
	}

	/**
	 * Maps any item to its real index, then to the inner position of that index nearest to the
	 * current one (the one before, the same or the next round).
	 */
	private int toInner(int item) {
		int count = getRealCount();
		if (count == 0) {
			return item;
		}
		// The double modulo keeps negative items in range: item -1 with 3 items gives real item 2.
		int real = ((item % count) + count) % count;
		if (!isLooping()) {
			return real;
		}
		int current = super.getCurrentItem();
		// Example with count 5: current 5001 shows item 1, and asking for item 4 gives 5004. That
		// is 3 steps ahead, more than 2, so the result becomes 4999, two steps back.
		int inner = current - current % count + real;
		if (inner - current > count / 2) {
			inner -= count;
		} else if (current - inner > count / 2) {
			inner += count;
		}
		int total = count * LOOP_ROUNDS;
		// Near either end of the inner range, the jump falls back to the middle round.
		if (inner < 0 || inner >= total) {
			inner = toInnerStart(real);
		}
		return inner;
	}

	/**
	 * Repeats the real adapter's pages; each inner position shows the page position % count.
	 */
	private class LoopAdapter extends PagerAdapter {
		final DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				// Any change in the real adapter makes the pager ask again for the count and the
				// positions.
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetChanged();
			}
		};

		private int toReal(int position) {
			int count = mRealAdapter.getCount();
			return count == 0 ? 0 : position % count;
		}

		@Override
		public int getCount() {
			int count = mRealAdapter.getCount();
			// The count depends on both the real count and mLooped, which is why setLooped sets
			// the adapter again.
			return isLooping() ? count * LOOP_ROUNDS : count;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return mRealAdapter.isViewFromObject(view, object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return mRealAdapter.instantiateItem(container, toReal(position));
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			mRealAdapter.destroyItem(container, toReal(position), object);
		}

		@Override
		public void startUpdate(ViewGroup container) {
			mRealAdapter.startUpdate(container);
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			mRealAdapter.finishUpdate(container);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			mRealAdapter.setPrimaryItem(container, toReal(position), object);
		}

		@Override
		public int getItemPosition(Object object) {
			int position = mRealAdapter.getItemPosition(object);
			// A page the real adapter keeps in place stays where it is. Any other answer,
			// including a new real index, becomes POSITION_NONE, because a real index is not an
			// inner position; the page is then rebuilt.
			return position == POSITION_UNCHANGED ? POSITION_UNCHANGED : POSITION_NONE;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mRealAdapter.getPageTitle(toReal(position));
		}

		@Override
		public float getPageWidth(int position) {
			return mRealAdapter.getPageWidth(toReal(position));
		}

		@Override
		public Parcelable saveState() {
			return mRealAdapter.saveState();
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			mRealAdapter.restoreState(state, loader);
		}
	}
}
