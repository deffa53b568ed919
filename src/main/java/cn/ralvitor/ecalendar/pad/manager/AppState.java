package cn.ralvitor.ecalendar.pad.manager;

public class AppState {
	private static AppState instance;
	public static boolean debugEnabled;
	public static int mode;
	/** Set when a share has made the user due for the rating dialog. */
	public static boolean shouldShowGradeDialog;

	private boolean flag = false;

	private AppState() {
	}

	public static AppState getInstance() {
		if (instance == null) {
			instance = new AppState();
		}
		return instance;
	}

	public boolean getFlag() {
		return flag;
	}
	
	/**
	 * Static mode starts at 0, so this is true until mode is set.
	 */
	public boolean isModeDefault() {
		return mode == 0;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

}
