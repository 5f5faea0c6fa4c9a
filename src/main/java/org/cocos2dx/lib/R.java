package org.cocos2dx.lib;

public final class R {
	private R() {}

	public static final class string {
		private string() {
		}

		public static final int done;
		public static final int go;
		public static final int next;
		public static final int search;
		public static final int send;

		// Assigned in a static block so the ids are not compile-time constants
		static {
			done = 2131689543;
			go = 2131689548;
			next = 2131689756;
			search = 2131689762;
			send = 2131689764;
		}
	}
}
