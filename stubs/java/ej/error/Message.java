package ej.error;

/**
 * Stand-in for the outside ej.error library: an error is told by the category of its messages
 * object and its number, with no text per number.
 */
public abstract class Message {

	/**
	 * @return the category that names the errors of these messages.
	 */
	public abstract String getCategory();

	/**
	 * @return the category and the id, e.g. <code>MICROUI:E=19</code>.
	 */
	public static String at(Message messages, int id) {
		return messages.getCategory() + ":E=" + id;
	}

	/**
	 * @return the category, the id and the argument, e.g. <code>MICROUI:E=10 /fonts/none.font</code>.
	 */
	public static String at(Message messages, int id, Object argument) {
		return at(messages, id) + ' ' + argument;
	}
}
