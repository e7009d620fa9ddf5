/*
 * Extends the resource proxy with numeric operation codes for certificates and the string keys
 * used to pass a DN or bank code, a resource, or a search string. The codes fall into the 1000
 * range for finds, the 3000 range for sets and the 4000 range for deletes.
 */
package cn.com.brivotia.nsframework.resources.rawcert;

import cn.com.brivotia.nsframework.resources.AbstractResourceProxy;

public abstract class RAWCertProxy extends AbstractResourceProxy {

	public static final int TYPE_FIND_RESOURCES_BY_BANKCODE_or_DN = 1001;

	public final static int TYPE_FIND_RESOURCES_BY_EVERYTHING = 1003;

	public final static int TYPE_FIND_RESOURCES_BY_NOTIN_EVERYTHING = 1004;

	public static final int TYPE_SET_RESOURCE_BY_BANKCODE_AND_SAVE = 3001;

	public static final int TYPE_SET_RESOURCE_BY_BANKCODE_WITHOUT_SAVE = 3002;

	public static final int TYPE_DELETE_RESOURCE_BY_BANKCODE_or_DN_AND_SAVE = 4001;

	public static final int TYPE_DELETE_CERTINFO_BY_BANKCODE_or_DN_AND_SAVE = 4002;

	public static final String KEY_SUBJECT_or_BANKCODE = "subjectorbankcode";

	public static final String KEY_RESOURCE = "resource";

	public static final String KEY_FIND_STRING = "findstr";
}
