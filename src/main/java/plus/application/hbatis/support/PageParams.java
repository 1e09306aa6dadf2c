/*
 * Describes paging as a start offset plus a row limit. Implementations that only provide the
 * setters fall back to offset 0 and the AbstractQueryParam page size. DefaultPageParams stores
 * both values and converts between one-based page numbers and offsets.
 */
package plus.application.hbatis.support;

import org.springframework.util.Assert;

import plus.application.hbatis.support.query.AbstractQueryParam;

public interface PageParams {

    void setStart(int start);

    void setLimit(int limit);

    default int getStart() {
        return 0;
    }

    default int getLimit() {
        return AbstractQueryParam.LIMIT;
    }

    class DefaultPageParams implements PageParams {
        private int start;
        private int limit;

        public DefaultPageParams() {

        }

        public DefaultPageParams(int start, int limit) {
            this.start = start;
            this.limit = limit;
        }

        /**
         * Converts a one-based page number using the current limit, so set the page size first.
         * With limit 20, page 3 gives start 40, and page 0 gives -20, which is clamped to 0.
         */
        public void setPageNo(int pageNo) {
            this.start = (pageNo - 1) * limit;
            start = start < 0 ? 0 : start;
        }

        /**
         * Returns a one-based page number, or -1 when the limit is below 1. Start 45 with limit 20
         * gives 45/20 = 2, so page 3.
         */
        public int getPageNo() {
            if (limit < 1) {
                return -1;
            }
            int pageNo = start / limit;
            return pageNo + 1;
        }

        public void setPageSize(int pageSize) {
            this.limit = pageSize;
        }


        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getLimit() {
            return limit;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }


        /**
         * Moves start forward by one limit. The limit must be positive, otherwise Assert throws
         * IllegalArgumentException.
         */
        public void setNextPage() {
            Assert.notNull(getStart(), "Start of page params not setted");
            Assert.notNull(getLimit(), "Limit of page params not setted");
            Assert.isTrue(getLimit() > 0, "Limit of page params should greater then 0");
            this.start += this.limit;
        }
    }
}
