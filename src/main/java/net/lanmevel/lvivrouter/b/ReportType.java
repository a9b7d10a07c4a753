/*
 * Kinds of user feedback report, each pairing a string resource for its title with one for the
 * hint shown for its details. The three route-related kinds share a hint asking for the route
 * number and details. The last two kinds share a general comment hint.
 */
package net.lanmevel.lvivrouter.b;

import ua.lviv.router.R;

public enum ReportType {

	ERROR_IN_ROUTE(R.string.chkErrorInRoute, R.string.hintEnterRouteNumAndDetails),
	WRONG_ROUTE_FOUND(R.string.chkWrongRouteFound, R.string.hintEnterRouteNumAndDetails),
	ROUTE_NOT_FOUND(R.string.chkRouteNotFound, R.string.hintEnterRouteNumAndDetails),
	NO_ADDRESS(R.string.chkNoAddress, R.string.hintEnterAddress),
	APP_CRASHES(R.string.chkAppCrashes, R.string.hintDescribeCrashes),
	USABILITY_ISSUE(R.string.chkUsabilityIssue, R.string.hintCommentOrIssue),
	OTHER(R.string.chkOther, R.string.hintCommentOrIssue);

	private final int titleRes, hintRes;

	private ReportType(int titleRes, int hintRes) {
		this.titleRes = titleRes;
		this.hintRes = hintRes;
	}

	/**
	 * Both getters return Android resource ids, which must be resolved through a Context to get
	 * the text.
	 */
	public final int getTitleRes() {
		return titleRes;
	}

	public final int getHintRes() {
		return hintRes;
	}

}
