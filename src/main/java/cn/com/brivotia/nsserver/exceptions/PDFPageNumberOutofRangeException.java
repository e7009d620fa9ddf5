/*
 * Checked exception for a PDF page number outside the document's pages, message optional.
 */
package cn.com.brivotia.nsserver.exceptions;

/**
 * PDF页号越界
 */
public class PDFPageNumberOutofRangeException extends Exception {

    public PDFPageNumberOutofRangeException(){
        super();
    }

    public PDFPageNumberOutofRangeException(String erroMessage){
        super(erroMessage);
    }
}
