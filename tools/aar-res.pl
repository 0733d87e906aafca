#!/usr/bin/perl
# Helpers for tools/aar-prepare.sh (plain perl, no modules beyond core).
#
#   aar-res.pl fix KNOWN_ATTRS RES_DIR
#       Rewrites an AAR's res/ (made for a newer SDK and aapt2) so that Debian's aapt2 (Android
#       10) linking against Debian's API 29 framework-res.apk accepts it.
#   aar-res.pl rjava FULL_R_TXT OUT_DIR PACKAGE LIB_R_TXT
#       Writes OUT_DIR/<package>/R.java holding the symbols of the library's R.txt (what its
#       classes were compiled against) with the ids of the final resource table (FULL_R_TXT, from
#       aapt2 --output-text-symbols). Styleable arrays are rebuilt from their index fields and
#       re-sorted by id; framework attrs that aapt2 could not see (newer than API 29, e.g.
#       android:lStar) keep their real ids from LIB_R_TXT; a symbol missing from the table gets 0.
use strict;
use warnings;
use File::Find;
use File::Path qw(make_path remove_tree);

my $cmd = shift @ARGV // '';
if ($cmd eq 'fix') { fix(@ARGV) } elsif ($cmd eq 'rjava') { rjava(@ARGV) } else { die "usage: see header\n" }

sub slurp { my ($f) = @_; open my $h, '<', $f or die "$f: $!"; local $/; my $s = <$h>; close $h; $s }
sub spew  { my ($f, $s) = @_; open my $h, '>', $f or die "$f: $!"; print $h $s; close $h }

sub fix {
    my ($known_file, $res) = @_;
    my %known = map { chomp; ($_ => 1) } do { open my $h, '<', $known_file or die $!; <$h> };
    # 1. folders for API 30+ (values-v31, color-v31, ...) use framework resources that the API 29
    #    framework-res.apk lacks (android:color/system_neutral1_*, ...): drop them, the default
    #    folders stay
    opendir my $dh, $res or die $!;
    for my $d (readdir $dh) {
        remove_tree("$res/$d") if $d =~ /-v(\d+)$/ && $1 > 29;
    }
    closedir $dh;
    my @files;
    find(sub { push @files, $File::Find::name if /\.xml$/ }, $res);
    # 2. <macro> (material 1.5+) is newer than Debian's aapt2: inline every @macro/name
    my %macro;
    for my $f (grep { m{/values[^/]*/[^/]+$} } @files) {
        my $s = slurp($f);
        $macro{$1} = $2 while $s =~ m{<macro name="([^"]+)">([^<]*)</macro>}g;
    }
    for my $f (@files) {
        my $s = slurp($f);
        my $o = $s;
        $s =~ s{<macro name="[^"]+">[^<]*</macro>}{}g;
        $s =~ s{\@macro/([A-Za-z0-9_.]+)}{exists $macro{$1} ? $macro{$1} : "\@macro/$1"}ge;
        # 3. framework attrs newer than API 29 (android:lStar in androidx.core's styleables, ...):
        #    drop them from styleables, styles and XML attributes (rjava keeps them in R)
        if ($f =~ m{/values[^/]*/[^/]+$}) {
            $s =~ s{<attr\b[^>]*\bname="android:(\w+)"[^>]*?/>}{$known{$1} ? $& : ''}ge;
            $s =~ s{<attr\b[^>]*\bname="android:(\w+)"[^>/]*>.*?</attr>}{$known{$1} ? $& : ''}gse;
            $s =~ s{<item\b[^>]*\bname="android:(\w+)"[^>/]*>.*?</item>}{$known{$1} ? $& : ''}gse;
        } else {
            $s =~ s{\s+android:(\w+)="[^"]*"}{$known{$1} ? $& : ''}ge;
        }
        spew($f, $s) if $s ne $o;
    }
}

sub read_rtxt {
    my ($f) = @_;
    my (@order, %val);
    open my $h, '<', $f or die "$f: $!";
    while (<$h>) {
        next unless /^(int\[\]|int) (\w+) (\w+) (.*?)\s*$/;
        my ($jt, $type, $name, $v) = ($1, $2, $3, $4);
        push @order, [$jt, $type, $name] unless exists $val{"$type/$name"};
        $val{"$type/$name"} = $v;
    }
    close $h;
    return (\@order, \%val);
}

sub rjava {
    my ($full_txt, $out, $pkg, $lib_txt) = @_;
    my (undef, $final) = read_rtxt($full_txt);
    my ($order, $lib) = read_rtxt($lib_txt);
    my %bytype;
    # index fields of each styleable ("Styleable_attr idx"); in R.txt they follow their int[] line
    my %styleables = map { $_->[2] => 1 } grep { $_->[0] eq 'int[]' } @$order;
    my (%members, $current);
    for my $e (@$order) {
        my ($jt, $type, $name) = @$e;
        next unless $type eq 'styleable';
        if ($jt eq 'int[]') { $current = $name; next }
        my $owner = defined $current && index($name, "${current}_") == 0 ? $current : undef;
        unless (defined $owner) {    # not in R.txt order: take the longest styleable prefix
            for (my $i = index($name, '_'); $i > 0; $i = index($name, '_', $i + 1)) {
                my $prefix = substr($name, 0, $i);
                $owner = $prefix if $styleables{$prefix};
            }
        }
        next unless defined $owner;
        push @{ $members{$owner} }, [$name, substr($name, length($owner) + 1), $lib->{"styleable/$name"}];
    }
    for my $e (@$order) {
        my ($jt, $type, $name) = @$e;
        if ($jt eq 'int' && $type ne 'styleable') {
            my $v = $final->{"$type/$name"} // '0';   # 0: dropped (e.g. only defined for API 30+)
            push @{ $bytype{$type} }, "        public static final int $name = $v;\n";
        } elsif ($jt eq 'int[]') {
            my @libids = ($lib->{"styleable/$name"} =~ /(0x[0-9a-fA-F]+)/g);
            my @elems;    # [final id, field]
            for my $m (@{ $members{$name} || [] }) {
                my ($field, $attr, $idx) = @$m;
                my $id;
                if ($attr =~ /^android_(\w+)$/ && defined $libids[$idx] && hex($libids[$idx]) >> 24 == 1) {
                    $id = hex($libids[$idx]);
                } else {
                    my $f = $final->{"attr/$attr"};
                    $id = defined $f ? hex($f) : 0;
                }
                push @elems, [$id, $field];
            }
            @elems = sort { $a->[0] <=> $b->[0] } @elems;
            my $arr = join(', ', map { sprintf('0x%08x', $_->[0]) } @elems);
            my $s = "        public static final int[] $name = { $arr };\n";
            for my $i (0 .. $#elems) {
                $s .= "        public static final int $elems[$i][1] = $i;\n";
            }
            push @{ $bytype{styleable} }, $s;
        }
    }
    my $dir = "$out/" . ($pkg =~ s{\.}{/}gr);
    make_path($dir);
    my $java = "/* generated by tools/aar-res.pl from the library's R.txt */\npackage $pkg;\n\npublic final class R {\n";
    for my $t (sort keys %bytype) {
        $java .= "    public static final class $t {\n" . join('', @{ $bytype{$t} }) . "    }\n";
    }
    $java .= "}\n";
    spew("$dir/R.java", $java);
}
