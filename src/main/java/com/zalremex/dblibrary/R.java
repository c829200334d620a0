package com.zalremex.dblibrary;

public final class R {

	private R() {
	}

	public static final class string {
		public static int app_name = 2131623992;

		private string() {
		}
	}

	public static final class style {
		public static int AppBaseTheme = 2131689498;
		public static int AppTheme = 2131689506;

		private style() {
		}
	}
}
