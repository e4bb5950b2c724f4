package core.data.database.room.converters;

import androidx.room.TypeConverter;

import java.util.Date;

/**
 * Room type converter between {@link Date} and its epoch milliseconds, shared by the app's Room
 * databases.
 */
public class DateConverter {

    @TypeConverter
    public Date toDate(Long timestamp) {
        return timestamp == null ? null : new Date(timestamp);
    }

    @TypeConverter
    public Long toTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
