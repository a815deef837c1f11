package com.norvivo.wangxf.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.norvivo.wangxf.Constant;
import com.norvivo.wangxf.bean.DayForTimeInfo;

import java.util.Calendar;

/**
 * Month calendar: a grid of 7 columns (Sunday first) and 6 rows for the shown month. Each day shows
 * its number and, below it, the jxTypeName set through setDaysArray (indexed by day of month).
 * Tapping a day selects it and calls DateClick.onClickOnDate.
 */
public class MonthDateView extends View {
	private static final int NUM_COLUMNS = 7;
	private static final int NUM_ROWS = 6;

	private int mSelYear, mSelMonth, mSelDay; // mSelMonth 从0开始, 同Calendar
	private int mTodayYear, mTodayMonth, mTodayDay;
	/** mDays[row][column] holds the day of month in that cell, 0 for an empty cell. */
	private int[][] mDays = new int[NUM_ROWS][NUM_COLUMNS];
	private DayForTimeInfo[] daysArray;
	private TextView tv_date;
	private DateClick dateClick;

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mDayColor = Color.parseColor("#333333");
	private int mTodayColor = Color.parseColor("#ff5a00");
	private int mSelectDayColor = Color.WHITE;
	private int mSelectBGColor = Color.parseColor("#1fa0e5");
	private int mTypeColor = Color.parseColor("#2a9d3c");
	private float mDaySize, mTypeSize, mRowSize;
	private int mDownX, mDownY;
	private int touchSlop;

	public MonthDateView(Context context) {
		this(context, null);
	}

	public MonthDateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDaySize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
				getResources().getDisplayMetrics());
		mTypeSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
				getResources().getDisplayMetrics());
		mRowSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
				getResources().getDisplayMetrics());
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		Calendar calendar = Calendar.getInstance();
		mTodayYear = calendar.get(Calendar.YEAR);
		mTodayMonth = calendar.get(Calendar.MONTH);
		mTodayDay = calendar.get(Calendar.DATE);
		setSelectYearMonth(mTodayYear, mTodayMonth, mTodayDay);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = (int) (mRowSize * NUM_ROWS);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		} else if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int columnWidth = getWidth() / NUM_COLUMNS;
		int rowHeight = getHeight() / NUM_ROWS;
		for (int row = 0; row < NUM_ROWS; row++) {
			for (int column = 0; column < NUM_COLUMNS; column++) {
				int day = mDays[row][column];
				if (day == 0) {
					continue;
				}
				float centerX = columnWidth * column + columnWidth / 2f;
				float top = rowHeight * row;
				boolean selected = day == mSelDay;
				if (selected) {
					mPaint.setColor(mSelectBGColor);
					canvas.drawCircle(centerX, top + rowHeight / 2f,
							Math.min(columnWidth, rowHeight) / 2f - 2, mPaint);
				}
				// 日期数字
				mPaint.setTextSize(mDaySize);
				mPaint.setTextAlign(Paint.Align.CENTER);
				if (selected) {
					mPaint.setColor(mSelectDayColor);
				} else if (day == mTodayDay && mSelMonth == mTodayMonth
						&& mSelYear == mTodayYear) {
					mPaint.setColor(mTodayColor);
				} else {
					mPaint.setColor(mDayColor);
				}
				canvas.drawText(day + "", centerX, top + rowHeight / 2f, mPaint);
				// 当天的考勤类型
				if (daysArray != null && day < daysArray.length && daysArray[day] != null
						&& daysArray[day].getJxTypeName() != null) {
					mPaint.setTextSize(mTypeSize);
					mPaint.setColor(selected ? mSelectDayColor : mTypeColor);
					canvas.drawText(daysArray[day].getJxTypeName(), centerX,
							top + rowHeight / 2f + mTypeSize + 4, mPaint);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = (int) event.getX();
			mDownY = (int) event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			int upX = (int) event.getX();
			int upY = (int) event.getY();
			if (Math.abs(upX - mDownX) < touchSlop && Math.abs(upY - mDownY) < touchSlop) {
				performClick();
				doClickAction((upX + mDownX) / 2, (upY + mDownY) / 2);
			}
			return true;
		default:
			return true;
		}
	}

	/**
	 * Selects the day in the cell under (x, y). An empty cell is ignored.
	 */
	private void doClickAction(int x, int y) {
		int columnWidth = getWidth() / NUM_COLUMNS;
		int rowHeight = getHeight() / NUM_ROWS;
		if (columnWidth == 0 || rowHeight == 0) {
			return;
		}
		int row = y / rowHeight;
		int column = x / columnWidth;
		if (row < 0 || row >= NUM_ROWS || column < 0 || column >= NUM_COLUMNS) {
			return;
		}
		int day = mDays[row][column];
		if (day == 0) {
			return;
		}
		mSelDay = day;
		invalidate();
		if (dateClick != null) {
			dateClick.onClickOnDate();
		}
	}

	/**
	 * Shows the given month with day selected (clamped to the month's length) and fills the grid.
	 */
	private void setSelectYearMonth(int year, int month, int day) {
		mSelYear = year;
		mSelMonth = month;
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, 1);
		int monthDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		int firstColumn = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		mSelDay = Math.min(day, monthDays);
		mDays = new int[NUM_ROWS][NUM_COLUMNS];
		for (int i = 0; i < monthDays; i++) {
			int cell = firstColumn + i;
			mDays[cell / NUM_COLUMNS][cell % NUM_COLUMNS] = i + 1;
		}
		setTextView(tv_date);
		invalidate();
	}

	/**
	 * 上一月. The type names belong to the month being left, so they are dropped until
	 * setDaysArray brings the new month's.
	 */
	public void onLeftClick() {
		int year = mSelYear;
		int month = mSelMonth;
		if (month == 0) {
			year--;
			month = 11;
		} else {
			month--;
		}
		daysArray = null;
		setSelectYearMonth(year, month, mSelDay);
	}

	/**
	 * 下一月
	 */
	public void onRightClick() {
		int year = mSelYear;
		int month = mSelMonth;
		if (month == 11) {
			year++;
			month = 0;
		} else {
			month++;
		}
		daysArray = null;
		setSelectYearMonth(year, month, mSelDay);
	}

	public int getmSelYear() {
		return mSelYear;
	}

	public int getmSelMonth() {
		return mSelMonth;
	}

	public int getmSelDay() {
		return mSelDay;
	}

	/**
	 * The TextView shows the shown month as e.g. "2015年03月" and follows every month change.
	 */
	public void setTextView(TextView textView) {
		this.tv_date = textView;
		if (tv_date != null) {
			tv_date.setText(mSelYear + "年" + Constant.getMonth(mSelMonth) + "月");
		}
	}

	/**
	 * Indexed by day of month (1 to 31); a null entry shows no type for that day.
	 */
	public void setDaysArray(DayForTimeInfo[] daysArray) {
		this.daysArray = daysArray;
		invalidate();
	}

	public void setDateClick(DateClick dateClick) {
		this.dateClick = dateClick;
	}

	public interface DateClick {
		void onClickOnDate();
	}
}
