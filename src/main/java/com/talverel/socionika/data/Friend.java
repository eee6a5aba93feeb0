/*
 * Represents a friend as a name and an integer type, plus a random UUID for finding the object in
 * memory, and turns a pair of types into a relation index through a fixed sixteen-by-sixteen
 * table. getRelations takes the other type as its argument and compares it with this friend's own
 * type, so setType must run first for a meaningful answer. Types 0 to 15 are the table's range.
 * The constructor's default of 16 means no type has been chosen, and it yields 16 against any type
 * in that range.
 */
package com.talverel.socionika.data;

import java.util.UUID;

public class Friend {
    /**
     * Assigned once in the constructor and never stored by FriendDataBase. The id identifies this
     * object, not a stored row, and FriendsLab hands out new ids whenever it rebuilds its list
     * from the database.
     */
    private UUID mId;
    /**
     * Null until setName runs; FriendDataBase finds rows by this text, so it acts as the stored
     * key.
     */
    private String mName;
    /**
     * Values 0 to 15 index the table in getRelations; 16 marks an unset type.
     */
    private int mType;

    public Friend() {
        // Gives each new Friend its own id, which getFriend in FriendsLab compares with equals.
        mId = UUID.randomUUID();
        // 16 has no case in any inner switch, so a new friend gets 16 from getRelations for any
        // person 0 to 15, and gets 3 only when person is also 16.
        mType = 16;
    }

    public UUID getId() {
        return mId;
    }

    /**
     * No check for null or repeats. FriendDataBase updates and deletes every row with a matching
     * name, so two friends sharing a name change together in storage.
     */
    public void setName(String name) {
        mName = name;

    }

    /**
     * Takes any int. Outside 0 to 15, getRelations returns 16, except that it returns 3 when
     * person equals that same value.
     */
    public void setType(int type) {
        mType = type;
    }

    public String getName() {
        return mName;
    }

    public int getType() {
        return mType;
    }

    /**
     * Returns the bare name with no type or id, and returns null before setName runs.
     */
    @Override
    public String toString() {
        return mName;
    }

    /**
     * Gets the relation index for the pair (person, this friend's type): the outer switch picks a
     * row by person and the inner one picks a column by getType(). No inner switch has a case for
     * its own person, so equal types keep the 3 set before the switch. For each person 0 to 15,
     * letting the type run through 0 to 15 yields every value 0 to 15 exactly once. Trace: person
     * 0 with type 4 enters case 0, then inner case 4, and returns 5.
     */
    public int getRelations(int person) {
        // Result for pairs the table does not cover, such as person 2 against the unset type 16.
        int rPosition = 16;
        // Must come before the switch. The matching inner cases are absent, so this 3 is what
        // survives for equal types, including equal values outside the table such as 16 and 16.
        if (person == getType()) {
            rPosition = 3;
        }
        // The table follows fixed patterns that help when checking any edit. Types form four
        // blocks: 0 to 3, 4 to 7, 8 to 11 and 12 to 15. Adding four to both person and type, with
        // 16 wrapping to 0, never changes the result: 0 with 5 gives 6, and 4 with 9 also gives 6.
        // Swapping person and type keeps the result, except that 5 and 10 trade places, as do 6
        // and 11: 0 with 4 gives 5, while 4 with 0 gives 10.
        switch (person) {
            // Row for person 0: types 1, 2, 3 give 0, 1, 2; types 4 to 7 give 5, 6, 9, 8; types 8
            // to 11, two blocks away, give 15, 13, 12, 14; types 12 to 15 give 10, 11, 7, 4.
            case 0:
                // Inside the person's own block, the result equals (person XOR type) minus 1 in
                // all four blocks, so only 0, 1 and 2 occur there: 0 with 3 gives 3 minus 1, which
                // is 2. Types two blocks away give only 12 to 15.
                switch (getType()) {
                    case 1:
                        rPosition = 0;
                        break;
                    case 2:
                        rPosition = 1;
                        break;
                    case 3:
                        rPosition = 2;
                        break;
                    case 4:
                        rPosition = 5;
                        break;
                    case 5:
                        rPosition = 6;
                        break;
                    case 6:
                        rPosition = 9;
                        break;
                    case 7:
                        rPosition = 8;
                        break;
                    case 8:
                        rPosition = 15;
                        break;
                    case 9:
                        rPosition = 13;
                        break;
                    case 10:
                        rPosition = 12;
                        break;
                    case 11:
                        rPosition = 14;
                        break;
                    case 12:
                        rPosition = 10;
                        break;
                    case 13:
                        rPosition = 11;
                        break;
                    case 14:
                        rPosition = 7;
                        break;
                    case 15:
                        rPosition = 4;
                        break;
                }
                // Without this break, control would fall through the later cases and each inner
                // switch would overwrite the value, so type 4 would end with row 15's 14 instead
                // of 5.
                break;
            // Row for person 1, equal to row 5 with every type lowered by four: type 9 here gives
            // 15, as type 13 does for person 5. Types 0, 2, 3 give 0, 2, 1, and types 8 to 11 give
            // 13, 15, 14, 12.
            case 1:
                switch (getType()) {
                    case 0:
                        rPosition = 0;
                        break;
                    case 2:
                        rPosition = 2;
                        break;
                    case 3:
                        rPosition = 1;
                        break;
                    case 4:
                        rPosition = 6;
                        break;
                    case 5:
                        rPosition = 5;
                        break;
                    case 6:
                        rPosition = 8;
                        break;
                    case 7:
                        rPosition = 9;
                        break;
                    case 8:
                        rPosition = 13;
                        break;
                    case 9:
                        rPosition = 15;
                        break;
                    case 10:
                        rPosition = 14;
                        break;
                    case 11:
                        rPosition = 12;
                        break;
                    case 12:
                        rPosition = 11;
                        break;
                    case 13:
                        rPosition = 10;
                        break;
                    case 14:
                        rPosition = 4;
                        break;
                    case 15:
                        rPosition = 7;
                        break;
                }
                break;
            // Row for person 2: types 0, 1, 3 give 1, 2, 0. For persons at places 0 and 1 of a
            // block, the next block up yields 5, 6, 8, 9 and the block below yields 4, 7, 10, 11.
            // Places 2 and 3, as here, reverse this, so types 4 to 7 give 7, 4, 10, 11.
            case 2:
                switch (getType()) {
                    case 0:
                        rPosition = 1;
                        break;
                    case 1:
                        rPosition = 2;
                        break;
                    case 3:
                        rPosition = 0;
                        break;
                    case 4:
                        rPosition = 7;
                        break;
                    case 5:
                        rPosition = 4;
                        break;
                    case 6:
                        rPosition = 10;
                        break;
                    case 7:
                        rPosition = 11;
                        break;
                    case 8:
                        rPosition = 12;
                        break;
                    case 9:
                        rPosition = 14;
                        break;
                    case 10:
                        rPosition = 15;
                        break;
                    case 11:
                        rPosition = 13;
                        break;
                    case 12:
                        rPosition = 9;
                        break;
                    case 13:
                        rPosition = 8;
                        break;
                    case 14:
                        rPosition = 5;
                        break;
                    case 15:
                        rPosition = 6;
                        break;
                }
                break;
            // Row for person 3: types 0, 1, 2 give 2, 1, 0, matching what persons 0, 1, 2 get
            // against type 3, because results inside a block are symmetric. Types 4 to 7 give 4,
            // 7, 11, 10, and types 12 to 15 give 8, 9, 6, 5.
            case 3:
                switch (getType()) {
                    case 0:
                        rPosition = 2;
                        break;
                    case 1:
                        rPosition = 1;
                        break;
                    case 2:
                        rPosition = 0;
                        break;
                    case 4:
                        rPosition = 4;
                        break;
                    case 5:
                        rPosition = 7;
                        break;
                    case 6:
                        rPosition = 11;
                        break;
                    case 7:
                        rPosition = 10;
                        break;
                    case 8:
                        rPosition = 14;
                        break;
                    case 9:
                        rPosition = 12;
                        break;
                    case 10:
                        rPosition = 13;
                        break;
                    case 11:
                        rPosition = 15;
                        break;
                    case 12:
                        rPosition = 8;
                        break;
                    case 13:
                        rPosition = 9;
                        break;
                    case 14:
                        rPosition = 6;
                        break;
                    case 15:
                        rPosition = 5;
                        break;
                }
                break;
            // Row for person 4, the same as row 0 with types raised by four: person 0 with type 4
            // and person 4 with type 8 both give 5. Types 5, 6, 7 give 0, 1, 2, and types 0 to 3
            // give 10, 11, 7, 4.
            case 4:
                switch (getType()) {
                    case 0:
                        rPosition = 10;
                        break;
                    case 1:
                        rPosition = 11;
                        break;
                    case 2:
                        rPosition = 7;
                        break;
                    case 3:
                        rPosition = 4;
                        break;
                    case 5:
                        rPosition = 0;
                        break;
                    case 6:
                        rPosition = 1;
                        break;
                    case 7:
                        rPosition = 2;
                        break;
                    case 8:
                        rPosition = 5;
                        break;
                    case 9:
                        rPosition = 6;
                        break;
                    case 10:
                        rPosition = 9;
                        break;
                    case 11:
                        rPosition = 8;
                        break;
                    case 12:
                        rPosition = 15;
                        break;
                    case 13:
                        rPosition = 13;
                        break;
                    case 14:
                        rPosition = 12;
                        break;
                    case 15:
                        rPosition = 14;
                        break;
                }
                break;
            // Row for person 5: types 4, 6, 7 give 0, 2, 1. Type 0 gives 11 while person 0 with
            // type 5 gives 6, one of the swapped pairs. Types 12 to 15, two blocks away, give 13,
            // 15, 14, 12.
            case 5:
                switch (getType()) {
                    case 0:
                        rPosition = 11;
                        break;
                    case 1:
                        rPosition = 10;
                        break;
                    case 2:
                        rPosition = 4;
                        break;
                    case 3:
                        rPosition = 7;
                        break;
                    case 4:
                        rPosition = 0;
                        break;
                    case 6:
                        rPosition = 2;
                        break;
                    case 7:
                        rPosition = 1;
                        break;
                    case 8:
                        rPosition = 6;
                        break;
                    case 9:
                        rPosition = 5;
                        break;
                    case 10:
                        rPosition = 8;
                        break;
                    case 11:
                        rPosition = 9;
                        break;
                    case 12:
                        rPosition = 13;
                        break;
                    case 13:
                        rPosition = 15;
                        break;
                    case 14:
                        rPosition = 14;
                        break;
                    case 15:
                        rPosition = 12;
                        break;
                }
                break;
            // Row for person 6: types 4, 5, 7 give 1, 2, 0. Types 0 to 3 give 9, 8, 5, 6, and
            // types 8 to 11 give 7, 4, 10, 11, following the reversed pattern for place 2 of a
            // block.
            case 6:
                switch (getType()) {
                    case 0:
                        rPosition = 9;
                        break;
                    case 1:
                        rPosition = 8;
                        break;
                    case 2:
                        rPosition = 5;
                        break;
                    case 3:
                        rPosition = 6;
                        break;
                    case 4:
                        rPosition = 1;
                        break;
                    case 5:
                        rPosition = 2;
                        break;
                    case 7:
                        rPosition = 0;
                        break;
                    case 8:
                        rPosition = 7;
                        break;
                    case 9:
                        rPosition = 4;
                        break;
                    case 10:
                        rPosition = 10;
                        break;
                    case 11:
                        rPosition = 11;
                        break;
                    case 12:
                        rPosition = 12;
                        break;
                    case 13:
                        rPosition = 14;
                        break;
                    case 14:
                        rPosition = 15;
                        break;
                    case 15:
                        rPosition = 13;
                        break;
                }
                break;
            // Row for person 7: types 4, 5, 6 give 2, 1, 0. Types 0 to 3 give 8, 9, 6, 5; types 8
            // to 11 give 4, 7, 11, 10; types 12 to 15, two blocks away, give 14, 12, 13, 15.
            case 7:
                switch (getType()) {
                    case 0:
                        rPosition = 8;
                        break;
                    case 1:
                        rPosition = 9;
                        break;
                    case 2:
                        rPosition = 6;
                        break;
                    case 3:
                        rPosition = 5;
                        break;
                    case 4:
                        rPosition = 2;
                        break;
                    case 5:
                        rPosition = 1;
                        break;
                    case 6:
                        rPosition = 0;
                        break;
                    case 8:
                        rPosition = 4;
                        break;
                    case 9:
                        rPosition = 7;
                        break;
                    case 10:
                        rPosition = 11;
                        break;
                    case 11:
                        rPosition = 10;
                        break;
                    case 12:
                        rPosition = 14;
                        break;
                    case 13:
                        rPosition = 12;
                        break;
                    case 14:
                        rPosition = 13;
                        break;
                    case 15:
                        rPosition = 15;
                        break;
                }
                break;
            // Row for person 8: types 9, 10, 11 give 0, 1, 2. Types 0 to 3 give 15, 13, 12, 14,
            // matching what persons 0 to 3 get against type 8, because pairs two blocks apart are
            // symmetric.
            case 8:
                switch (getType()) {
                    case 0:
                        rPosition = 15;
                        break;
                    case 1:
                        rPosition = 13;
                        break;
                    case 2:
                        rPosition = 12;
                        break;
                    case 3:
                        rPosition = 14;
                        break;
                    case 4:
                        rPosition = 10;
                        break;
                    case 5:
                        rPosition = 11;
                        break;
                    case 6:
                        rPosition = 7;
                        break;
                    case 7:
                        rPosition = 4;
                        break;
                    case 9:
                        rPosition = 0;
                        break;
                    case 10:
                        rPosition = 1;
                        break;
                    case 11:
                        rPosition = 2;
                        break;
                    case 12:
                        rPosition = 5;
                        break;
                    case 13:
                        rPosition = 6;
                        break;
                    case 14:
                        rPosition = 9;
                        break;
                    case 15:
                        rPosition = 8;
                        break;
                }
                break;
            // Row for person 9: types 8, 10, 11 give 0, 2, 1. Types 4 to 7 give 11, 10, 4, 7, and
            // types 12 to 15 give 6, 5, 8, 9. Trace: person 9 with type 4 enters case 9, then
            // inner case 4, and returns 11.
            case 9:
                switch (getType()) {
                    case 0:
                        rPosition = 13;
                        break;
                    case 1:
                        rPosition = 15;
                        break;
                    case 2:
                        rPosition = 14;
                        break;
                    case 3:
                        rPosition = 12;
                        break;
                    case 4:
                        rPosition = 11;
                        break;
                    case 5:
                        rPosition = 10;
                        break;
                    case 6:
                        rPosition = 4;
                        break;
                    case 7:
                        rPosition = 7;
                        break;
                    case 8:
                        rPosition = 0;
                        break;
                    case 10:
                        rPosition = 2;
                        break;
                    case 11:
                        rPosition = 1;
                        break;
                    case 12:
                        rPosition = 6;
                        break;
                    case 13:
                        rPosition = 5;
                        break;
                    case 14:
                        rPosition = 8;
                        break;
                    case 15:
                        rPosition = 9;
                        break;
                }
                break;
            // Row for person 10: types 8, 9, 11 give 1, 2, 0. Types 0 to 3 give 12, 14, 15, 13.
            // Types 12 to 15 give 7, 4, 10, 11, the same values row 6 gives for types 8 to 11.
            case 10:
                switch (getType()) {
                    case 0:
                        rPosition = 12;
                        break;
                    case 1:
                        rPosition = 14;
                        break;
                    case 2:
                        rPosition = 15;
                        break;
                    case 3:
                        rPosition = 13;
                        break;
                    case 4:
                        rPosition = 9;
                        break;
                    case 5:
                        rPosition = 8;
                        break;
                    case 6:
                        rPosition = 5;
                        break;
                    case 7:
                        rPosition = 6;
                        break;
                    case 8:
                        rPosition = 1;
                        break;
                    case 9:
                        rPosition = 2;
                        break;
                    case 11:
                        rPosition = 0;
                        break;
                    case 12:
                        rPosition = 7;
                        break;
                    case 13:
                        rPosition = 4;
                        break;
                    case 14:
                        rPosition = 10;
                        break;
                    case 15:
                        rPosition = 11;
                        break;
                }
                break;
            // Row for person 11: types 8, 9, 10 give 2, 1, 0. Types 4 to 7 give 8, 9, 6, 5. Types
            // 12 to 15 give 4, 7, 11, 10, which row 15 gives again for types 0 to 3.
            case 11:
                switch (getType()) {
                    case 0:
                        rPosition = 14;
                        break;
                    case 1:
                        rPosition = 12;
                        break;
                    case 2:
                        rPosition = 13;
                        break;
                    case 3:
                        rPosition = 15;
                        break;
                    case 4:
                        rPosition = 8;
                        break;
                    case 5:
                        rPosition = 9;
                        break;
                    case 6:
                        rPosition = 6;
                        break;
                    case 7:
                        rPosition = 5;
                        break;
                    case 8:
                        rPosition = 2;
                        break;
                    case 9:
                        rPosition = 1;
                        break;
                    case 10:
                        rPosition = 0;
                        break;
                    case 12:
                        rPosition = 4;
                        break;
                    case 13:
                        rPosition = 7;
                        break;
                    case 14:
                        rPosition = 11;
                        break;
                    case 15:
                        rPosition = 10;
                        break;
                }
                break;
            // Row for person 12: types 13, 14, 15 give 0, 1, 2. Types 0 to 3 give 5, 6, 9, 8, the
            // values row 8 gives for types 12 to 15, since the four-step shift wraps 16 back to 0.
            case 12:
                switch (getType()) {
                    case 0:
                        rPosition = 5;
                        break;
                    case 1:
                        rPosition = 6;
                        break;
                    case 2:
                        rPosition = 9;
                        break;
                    case 3:
                        rPosition = 8;
                        break;
                    case 4:
                        rPosition = 15;
                        break;
                    case 5:
                        rPosition = 13;
                        break;
                    case 6:
                        rPosition = 12;
                        break;
                    case 7:
                        rPosition = 14;
                        break;
                    case 8:
                        rPosition = 10;
                        break;
                    case 9:
                        rPosition = 11;
                        break;
                    case 10:
                        rPosition = 7;
                        break;
                    case 11:
                        rPosition = 4;
                        break;
                    case 13:
                        rPosition = 0;
                        break;
                    case 14:
                        rPosition = 1;
                        break;
                    case 15:
                        rPosition = 2;
                        break;
                }
                break;
            // Row for person 13: types 12, 14, 15 give 0, 2, 1. Types 4 to 7 give 13, 15, 14, 12,
            // and types 8 to 11 give 11, 10, 4, 7.
            case 13:
                switch (getType()) {
                    case 0:
                        rPosition = 6;
                        break;
                    case 1:
                        rPosition = 5;
                        break;
                    case 2:
                        rPosition = 8;
                        break;
                    case 3:
                        rPosition = 9;
                        break;
                    case 4:
                        rPosition = 13;
                        break;
                    case 5:
                        rPosition = 15;
                        break;
                    case 6:
                        rPosition = 14;
                        break;
                    case 7:
                        rPosition = 12;
                        break;
                    case 8:
                        rPosition = 11;
                        break;
                    case 9:
                        rPosition = 10;
                        break;
                    case 10:
                        rPosition = 4;
                        break;
                    case 11:
                        rPosition = 7;
                        break;
                    case 12:
                        rPosition = 0;
                        break;
                    case 14:
                        rPosition = 2;
                        break;
                    case 15:
                        rPosition = 1;
                        break;
                }
                break;
            // Row for person 14: types 12, 13, 15 give 1, 2, 0. Types 0 to 3 give 7, 4, 10, 11,
            // and types 8 to 11 give 9, 8, 5, 6. Type 2 gives 10 while person 2 with type 14 gives
            // 5, another swapped pair.
            case 14:
                switch (getType()) {
                    case 0:
                        rPosition = 7;
                        break;
                    case 1:
                        rPosition = 4;
                        break;
                    case 2:
                        rPosition = 10;
                        break;
                    case 3:
                        rPosition = 11;
                        break;
                    case 4:
                        rPosition = 12;
                        break;
                    case 5:
                        rPosition = 14;
                        break;
                    case 6:
                        rPosition = 15;
                        break;
                    case 7:
                        rPosition = 13;
                        break;
                    case 8:
                        rPosition = 9;
                        break;
                    case 9:
                        rPosition = 8;
                        break;
                    case 10:
                        rPosition = 5;
                        break;
                    case 11:
                        rPosition = 6;
                        break;
                    case 12:
                        rPosition = 1;
                        break;
                    case 13:
                        rPosition = 2;
                        break;
                    case 15:
                        rPosition = 0;
                        break;
                }
                break;
            // Row for person 15: types 12, 13, 14 give 2, 1, 0. Types 4 to 7, two blocks away,
            // give 14, 12, 13, 15, and types 8 to 11 give 8, 9, 6, 5.
            case 15:
                switch (getType()) {
                    case 0:
                        rPosition = 4;
                        break;
                    case 1:
                        rPosition = 7;
                        break;
                    case 2:
                        rPosition = 11;
                        break;
                    case 3:
                        rPosition = 10;
                        break;
                    case 4:
                        rPosition = 14;
                        break;
                    case 5:
                        rPosition = 12;
                        break;
                    case 6:
                        rPosition = 13;
                        break;
                    case 7:
                        rPosition = 15;
                        break;
                    case 8:
                        rPosition = 8;
                        break;
                    case 9:
                        rPosition = 9;
                        break;
                    case 10:
                        rPosition = 6;
                        break;
                    case 11:
                        rPosition = 5;
                        break;
                    case 12:
                        rPosition = 2;
                        break;
                    case 13:
                        rPosition = 1;
                        break;
                    case 14:
                        rPosition = 0;
                        break;
                }
                break;
        }
        // Returns 0 to 15 when both values lie in 0 to 15. Otherwise it returns 3 if they are
        // equal and 16 if not. Any int is accepted without an exception.
        return rPosition;
    }
}
