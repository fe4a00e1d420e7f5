// Stand-in for the maker's remote I/O JDBC driver: an error reading through the driver.
package com.ralnoro.rio;

import java.sql.SQLException;

public class RIOException extends SQLException {

    public RIOException(String msg) {
        super(msg);
    }
}
