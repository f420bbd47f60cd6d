/*
 * Gives empty bodies for the FileListener callbacks, so a subclass can override only the events it
 * cares about.
 */
package com.landatro.javase.file;

import java.io.File;

/*
 * 适配器实现FileListener接口默认实现
 */

public class FileAdapter implements FileListener {

    @Override
    public void onFileCreated(File file) {
        
    }

    @Override
    public void onFileDeleted(File file) {
    }

    @Override
    public void onFileWrited(File file) {
    }
    
    @Override
    public void onFileModified(File file){
        
    }
    
	@Override
	public void onFileException(File file, Exception e) {
		
	}
}
