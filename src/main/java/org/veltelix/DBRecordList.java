/*
 * Holds a list of DBRecord rows and looks one up by name, ignoring case.
 */
package org.veltelix;

import java.util.List;

import org.veltelix.util.DBRecord;

class DBRecordList
{
	private List<DBRecord> data = null;
	public List<DBRecord> getData() {return data;}
	public void setData(List<DBRecord> data) {this.data = data;}
	
	public int getSize()
	{
		return (data != null) ? data.size() : 0;
	}

	public DBRecord findItemByName(String name)
	{
		int len = data.size();
		for(int i=0;i<len;i++)
		{
			// Returns the first match, so a duplicate name later in the list is never reached.
			if(data.get(i).getName().equalsIgnoreCase(name))
				return data.get(i);
		}
		return null;
	}
}
