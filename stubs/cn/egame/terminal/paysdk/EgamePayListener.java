// Stand-in for the China Telecom Egame billing SDK: its result listener.
package cn.egame.terminal.paysdk;

public interface EgamePayListener {
	void paySuccess(String alias);

	void payFailed(String alias, int errorInt);

	void payCancel(String alias);
}
