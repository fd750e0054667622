/*
 * Part of the insurer's service replacement (see InsurerService): writes the XML of a reply. A null
 * value goes out as i:nil="true".
 */
package insurer;

final class Reply {
	private final StringBuilder xml = new StringBuilder();

	Reply el(String name, Object value) {
		if (value == null) {
			xml.append('<').append(name).append(" i:nil=\"true\"/>");
		} else {
			xml.append('<').append(name).append('>').append(escape(value.toString())).append("</").append(name).append('>');
		}
		return this;
	}

	/** Opens an element; a null name opens none, so fields can stand directly in their parent. */
	Reply open(String name) {
		if (name != null) {
			xml.append('<').append(name).append('>');
		}
		return this;
	}

	Reply close(String name) {
		if (name != null) {
			xml.append("</").append(name).append('>');
		}
		return this;
	}

	Reply text(String text) {
		xml.append(escape(text));
		return this;
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	@Override
	public String toString() {
		return xml.toString();
	}
}
